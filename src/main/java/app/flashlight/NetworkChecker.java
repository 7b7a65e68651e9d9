/*
 * Answers three yes/no questions about the device's network from the system ConnectivityManager:
 * whether the active network is available, whether it is connected, and whether it has validated
 * internet access. The first two read the active NetworkInfo through one shared private helper.
 * The third reads the NetworkCapabilities of the active network instead.
 */
package app.flashlight;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * Judges the network from ConnectivityManager alone; it contacts no host.
 */
public class NetworkChecker
{
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        // With no active network the info is null, and that counts as false rather than an error.
        return info != null && info.isAvailable();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the active network reports validated internet access.
     */
    public static boolean isInternetReachable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // VALIDATED is set only once the system's own connectivity check has passed, so it is
        // stricter than merely being connected.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
