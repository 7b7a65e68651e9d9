/*
 * Sends one analytics event to Umeng's MobclickAgent, carrying a single key/value attribute in a
 * fresh map per call.
 */
package app.flashlight;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventTracker
{
    public static void trackEvent(Context context, String eventId, String key, String value) {
        HashMap<String, String> data = new HashMap<>();
        data.put(key, value);
        MobclickAgent.onEvent(context, eventId, data);
    }
}
