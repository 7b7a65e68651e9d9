/*
 * Receives com.facebook.ads events for FlashLightActivity: each event is logged verbosely under
 * one tag, and each impression stores System.currentTimeMillis() under "im_time" in the
 * preferences passed in.
 */
package app.core;

import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.soldedor.callscreentheme.FlashLightActivity;

public class FlashLightAdListener implements AdListener {
    public final SharedPreferences preferences;

    public FlashLightAdListener(FlashLightActivity flashLightActivity, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.v("bbbbbbb", "error" + adError);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.v("bbbbbbb", "onAdLoaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.v("bbbbbbb", "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.v("bbbbbbb", "onLoggingImpression");
        // commit blocks until the value is written, and each impression overwrites the previous
        // one, so the key holds the latest impression time.
        preferences.edit()
                .putLong("im_time", System.currentTimeMillis())
                .commit();
    }
}
