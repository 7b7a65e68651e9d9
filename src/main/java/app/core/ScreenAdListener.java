/*
 * Interstitial listener for ScreenActivity: closing the ad loads a new AdRequest so another is
 * ready, a click that leaves the app is tracked under the current activity.adPlacement, and a load
 * is only logged.
 */
package app.core;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.soldedor.callscreentheme.ScreenActivity;

import app.flashlight.EventTracker;

public class ScreenAdListener extends AdListener {
    public final ScreenActivity activity;

    public ScreenAdListener(ScreenActivity screenActivity) {
        activity = screenActivity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        // adPlacement holds whatever the handler that showed the ad set, such as "light" from
        // FlashLightClickListener.
        EventTracker.trackEvent(activity, "inter", activity.adPlacement, "click");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.v("iiiiii", "load");
    }
}
