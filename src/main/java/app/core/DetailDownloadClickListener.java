/*
 * Handles the download tap on ScreenDetial: with no network it shows a toast, otherwise it starts
 * the permission check once and answers later taps with a "downloading" toast.
 */
package app.core;

import android.view.View;
import android.widget.Toast;

import com.soldedor.callscreentheme.ScreenDetial;

import app.flashlight.NetworkChecker;

public class DetailDownloadClickListener  implements View.OnClickListener{
    public final ScreenDetial activity;

    public DetailDownloadClickListener(ScreenDetial detial) {
        this.activity=detial;
    }
    @Override
    public void onClick(View v) {
        if(NetworkChecker.isNetworkAvailable(activity)) {
            if (!activity.downloading) {
                // Set before checkPermissions so repeat taps during that flow are refused; nothing
                // in this class resets it.
                activity. downloading = true;
                activity.checkPermissions();
            }else{
                Toast.makeText(activity, "downloading", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(activity,"Please check the network settings", Toast.LENGTH_SHORT).show();
        }

    }
}
