// Stand-in for the Facebook SDK (stubs/): the error a login or share reports.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
