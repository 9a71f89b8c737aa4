// Stand-in for Google Mobile Ads (stubs/): the reward a watched video pays.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
