/*
 * Holds the MyDownActivity passed in and finishes it on any click, so whichever view gets this
 * listener acts as that screen's back button.
 */
package app.core;

import android.view.View;

import com.soldedor.callscreentheme.MyDownActivity;

/**
 * Closes the downloads screen.
 */
public class BackClickListener implements View.OnClickListener {
    public final MyDownActivity activity;

    public BackClickListener(MyDownActivity myDownActivity) {
        activity = myDownActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
