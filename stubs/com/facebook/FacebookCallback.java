// Stand-in for the Facebook SDK (stubs/): the callback a login or share reports to.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
