package tech.zallevo.mochinhluanchuver2.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial ad: loaded at once, shown by showAds when one is ready, then loaded again.
 */
public class AdsAdmobManager {
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;

    public AdsAdmobManager(Activity activity, boolean personalized) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void showAds() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        interstitialAd.loadAd(adRequest);
    }
}
