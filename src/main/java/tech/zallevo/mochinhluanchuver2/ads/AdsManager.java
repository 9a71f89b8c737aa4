/*
 * Wraps the rewarded-video object from MobileAds for one activity. The constructor has to run
 * before showAds, because it installs the listener and asks for the first video. Receivers learn
 * the outcome only through local broadcasts, never through return values.
 */
package tech.zallevo.mochinhluanchuver2.ads;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import tech.zallevo.mochinhluanchuver2.common.Config;

/**
 * The rewarded video. Its reward is sent as the local broadcast Config.BROCAT with the amount under
 * DATA_REWARD_SUCCESS; with no video ready, Config.BROCAT_NO_ADS is sent and a video is loaded.
 */
public class AdsManager {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private Activity mActivity;
    private RewardedVideoAd rewardedVideoAd;

    public AdsManager(Activity activity) {
        mActivity = activity;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {
                // Receivers registered with LocalBroadcastManager for Config.BROCAT get the amount
                // as an int extra.
                Intent intent = new Intent(Config.BROCAT);
                intent.putExtra("DATA_REWARD_SUCCESS", reward.getAmount());
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                // A rewarded video plays once, so the next one is requested right away for the
                // following showAds.
                loadVideo();
            }
        });
        // Loading is asynchronous: a showAds call made soon after construction may still find
        // nothing loaded and take the no-ads path.
        loadVideo();
    }

    public void showAds() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent(Config.BROCAT_NO_ADS));
            // Requesting again here lets a later tap succeed even when the earlier request failed.
            loadVideo();
        }
    }

    private void loadVideo() {
        rewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
    }
}
