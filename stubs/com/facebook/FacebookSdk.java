// Stand-in for the Facebook SDK entry point: logs the app id it is initialized with.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitializen(Context context, String appId) {
        Log.i("FacebookSdk", "sdkInitialize " + appId);
    }
}
