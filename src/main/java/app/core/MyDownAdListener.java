/*
 * Interstitial listener for MyDownActivity: after the ad closes it loads a fresh AdRequest into
 * the same interstitial so one is ready next time, and leaving the app through the ad is tracked
 * as an "inter" "my_detial" click.
 */
package app.core;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.soldedor.callscreentheme.MyDownActivity;

import app.flashlight.EventTracker;

public class MyDownAdListener extends AdListener {
    public final MyDownActivity activity;

    public MyDownAdListener(MyDownActivity myDownActivity) {
        activity = myDownActivity;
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
        EventTracker.trackEvent(activity, "inter", "my_detial", "click");
    }
}
