/*
 * Opens ScreenDetial for a tapped download in MyDownActivity and then shows the interstitial when
 * one has loaded; ScreenAdapter's holders call openDetail with the adapter position.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.soldedor.callscreentheme.MyDownActivity;
import com.soldedor.callscreentheme.ScreenDetial;

import app.flashlight.EventTracker;

public class MyDownItemClickListener implements ScreenAdapter.OnItemClickListener {
    public final MyDownActivity activity;

    public MyDownItemClickListener(MyDownActivity myDownActivity) {
        activity = myDownActivity;
    }

    public void openDetail(View v, int position) {
        Intent intent = new Intent(activity, ScreenDetial.class);
        intent.putExtra("from", "my");
        // The tapped download's folder is passed under "conten", picked by the same position the
        // list row was drawn with.
        intent.putExtra("conten", activity.downloads.get(position).getFolder());
        // position % 6 cycles through six icons, so position 8 picks themeIcons[2].
        intent.putExtra("touimage", activity.themeIcons[position % 6]);
        activity.startActivityForResult(intent, 1003);
        if (activity.interstitialAd.isLoaded() && activity.interstitialAd != null) {
            EventTracker.trackEvent(activity, "inter", "my_detial", "show");
            activity.interstitialAd.show();
        }
    }
}
