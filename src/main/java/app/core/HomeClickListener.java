/*
 * Keeps the MainActivity it was built with and calls finish on it for every click, whatever view
 * the listener is set on.
 */
package app.core;

import android.view.View;

import com.soldedor.callscreentheme.MainActivity;

/**
 * Closes the pager screen.
 */
public class HomeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HomeClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
