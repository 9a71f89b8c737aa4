package tech.zallevo.mochinhluanchuver2.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad request for a screen and hands it on, with whether the ads may be personalized.
 */
public class ConsentManager {
    private boolean isPersonalized;

    public ConsentManager(Activity activity, boolean isPersonalized) {
        this.isPersonalized = isPersonalized;
    }

    public void buildConsent(OnConsentRequireListener listener) {
        listener.onRequireCompleted(new AdRequest.Builder().build(), isPersonalized);
    }

    public interface OnConsentRequireListener {
        void onRequireCompleted(AdRequest adRequest, boolean isPersonalized);
    }
}
