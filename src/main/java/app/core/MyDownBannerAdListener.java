/*
 * Receives com.facebook.ads events for MyDownActivity: events are logged verbosely under their own
 * tag, and an impression writes the current millisecond time under "im_time" in the preferences
 * given to the constructor.
 */
package app.core;

import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.soldedor.callscreentheme.MyDownActivity;

public class MyDownBannerAdListener implements AdListener {
    public final SharedPreferences preferences;

    public MyDownBannerAdListener(MyDownActivity myDownActivity, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.v("bbbbbbbname", "error" + adError);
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
        // commit is synchronous, and each impression overwrites the earlier timestamp.
        preferences.edit()
                .putLong("im_time", System.currentTimeMillis())
                .commit();
    }
}
