/*
 * Checks under Robolectric that the app's Application class starts the analytics and ad SDKs once,
 * that the package offers two launcher activities, and that EventTracker passes one key-value pair
 * on. The assertions read the Android log through ShadowLog, because each of these SDK classes
 * logs every call it gets under its own tag.
 */
package com.soldedor.callscreentheme;

import static com.soldedor.callscreentheme.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.flashlight.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShowApplicationTest {
    @Test
    public void startInitialisesTheSdksOnceAndOffersTwoLaunchers() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof ShowApplication);
        assertTrue(logged("MobclickAgent", "setScenarioType E_UM_NORMAL"));
        // Exactly one log line per tag means init ran once, since each init call logs one line.
        assertEquals(1, ShadowLog.getLogsForTag("UMConfigure").size());
        assertEquals(1, ShadowLog.getLogsForTag("FacebookSdk").size());
        assertTrue(logged("AppEventsLogger", "activateApp com.soldedor.callscreentheme"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        // Counts the activities in this package that answer ACTION_MAIN with CATEGORY_LAUNCHER.
        assertEquals(2, application.getPackageManager().queryIntentActivities(launcher, 0).size());
    }

    @Test
    public void trackEventSendsOneKeyValue() {
        EventTracker.trackEvent(RuntimeEnvironment.getApplication(), "inter", "screen", "show");
        // The map prints as {screen=show}, so the key and value given after the event id became a
        // one-entry map.
        assertTrue(logged("MobclickAgent", "onEvent inter {screen=show}"));
    }
}
