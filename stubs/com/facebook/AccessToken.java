// Stand-in for the Facebook SDK (stubs/): no sign-in here ever yields a token.
package com.facebook;

public class AccessToken {
}
