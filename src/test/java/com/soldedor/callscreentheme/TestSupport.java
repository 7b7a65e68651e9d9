/*
 * Static helpers that set up the Robolectric environment for screen tests: network state, granted
 * permissions, the download folder and a log lookup. Each helper reaches the app through
 * RuntimeEnvironment, so it acts on the application of the test that is running.
 */
package com.soldedor.callscreentheme;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;

/** Network, permission, storage and log set-ups shared by the screen tests. */
final class TestSupport {
    private TestSupport() {
    }

    static ConnectivityManager connectivity() {
        return RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    }

    /** The active network reports validated internet access, so every banner check passes. */
    static void validatedNetwork() {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Only the validated flag is added, and the capabilities object otherwise starts empty.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities attach to whichever network is active when this runs.
        shadowOf(connectivity()).setNetworkCapabilities(connectivity().getActiveNetwork(), capabilities);
    }

    static void offline() {
        // With no active network info, ConnectivityManager reports no connection.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static File downloads() {
        // The folder sits directly under the external storage root.
        return new File(Environment.getExternalStorageDirectory(), "callscreenshow");
    }

    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The whole message must match exactly, so a prefix or substring does not count, and
            // the first match returns true.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
