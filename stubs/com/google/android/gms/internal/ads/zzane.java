// Stand-in for an internal Google Ads logging helper: zzb logs an error with its throwable.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzane {
    public static void zzb(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
