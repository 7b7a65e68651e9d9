/*
 * A close tap on ScreenActivity runs ScreenActivity.startPermissionFlow, matching the back tap in
 * ScreenBackClickListener; the activity is held only to be passed on.
 */
package app.core;

import android.view.View;

import com.soldedor.callscreentheme.ScreenActivity;

public class ScreenCloseClickListener implements View.OnClickListener {
    public final ScreenActivity activity;

    public ScreenCloseClickListener(ScreenActivity screenActivity) {
        activity = screenActivity;
    }

    @Override
    public void onClick(View view) {
        ScreenActivity.startPermissionFlow(activity);
    }
}
