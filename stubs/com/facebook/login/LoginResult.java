// Stand-in for the Facebook SDK (stubs/): the result of a sign-in, which never succeeds here.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private AccessToken accessToken;

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
