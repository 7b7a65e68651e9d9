/*
 * Opens FlashLightActivity for a result under request code 101, then shows ScreenActivity's
 * interstitial if it has loaded, tagging the placement as "light" first.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.soldedor.callscreentheme.FlashLightActivity;
import com.soldedor.callscreentheme.ScreenActivity;

import app.flashlight.EventTracker;

public class FlashLightClickListener implements View.OnClickListener {
    public final ScreenActivity activity;

    public FlashLightClickListener(ScreenActivity screenActivity) {
        activity = screenActivity;
    }

    @Override
    public void onClick(View v) {
        Intent fl = new Intent(activity, FlashLightActivity.class);
        activity.startActivityForResult(fl, 101);
        if (activity.interstitialAd.isLoaded() && activity.interstitialAd != null) {
            // ScreenAdListener reads adPlacement when it tracks a click, so the placement is set
            // before show.
            activity.adPlacement = "light";
            EventTracker.trackEvent(activity, "inter", activity.adPlacement, "show");
            activity.interstitialAd.show();

        }

    }
}
