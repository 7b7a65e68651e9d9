/*
 * A back tap on ScreenActivity runs ScreenActivity.startPermissionFlow, the same call
 * ScreenCloseClickListener makes for its close tap.
 */
package app.core;

import android.view.View;

import com.soldedor.callscreentheme.ScreenActivity;

public class ScreenBackClickListener implements View.OnClickListener {
    public final ScreenActivity activity;

    public ScreenBackClickListener(ScreenActivity screenActivity) {
        activity = screenActivity;
    }

    @Override
    public void onClick(View view) {
        ScreenActivity.startPermissionFlow(activity);
    }
}
