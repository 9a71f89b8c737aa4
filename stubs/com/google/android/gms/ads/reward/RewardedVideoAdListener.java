// Stand-in for Google Mobile Ads (stubs/): told of a reward, which never comes here.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);
}
