/*
 * Receives com.facebook.ads banner events for ScreenActivity: each is logged verbosely, and an
 * impression stores the current millisecond time under "im_time" in the activity's private
 * "my_banner" preferences.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.soldedor.callscreentheme.ScreenActivity;

public class ScreenBannerAdListener implements AdListener {
    public final ScreenActivity activity;

    public ScreenBannerAdListener(ScreenActivity screenActivity) {
        activity=screenActivity;
    }
    @Override
    public void onAdLoaded(Ad ad) {
        Log.v("bbbbbbbname", "onAdLoaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.v("bbbbbbbname", "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.v("bbbbbbbname", "onLoggingImpression");
        // The preferences are looked up on every impression, and commit writes synchronously,
        // replacing the earlier timestamp.
        activity.getSharedPreferences("my_banner", Context.MODE_PRIVATE)
                .edit()
                .putLong("im_time", System.currentTimeMillis())
                .commit();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.v("bbbbbbbname", "error" + adError);
    }


}
