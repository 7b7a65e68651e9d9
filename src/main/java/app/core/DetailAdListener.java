/*
 * Receives com.facebook.ads events for a ScreenDetial screen: every event is written to the
 * verbose log under one tag, and an impression also records the current time in milliseconds under
 * "im_time" in the preferences passed in.
 */
package app.core;

import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.soldedor.callscreentheme.ScreenDetial;

public class DetailAdListener implements AdListener {
    public final SharedPreferences preferences;

    public DetailAdListener(ScreenDetial screenDetial, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.v("bbbbbbb", "error"+adError);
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
        // commit writes synchronously and replaces any earlier timestamp.
        preferences.edit()
                .putLong("im_time", System.currentTimeMillis())
                .commit();
    }
}
