/*
 * Robolectric tests of FlashLightActivity. Tapping the torch icon toggles the shared camera's
 * flash and swaps both icons, and back switches the torch off. The camera permission is requested
 * at start and again from a tap, and a denial toasts. The volume keys step the music stream.
 */
package com.soldedor.callscreentheme;

import static com.soldedor.callscreentheme.TestSupport.grant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.KeyEvent;

import app.flashlight.FlashController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest {
    /**
     * Single-permission array reused both for granting and for simulated permission results.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private FlashLightActivity start() {
        return Robolectric.buildActivity(FlashLightActivity.class).setup().get();
    }

    private static void assertIcons(FlashLightActivity activity, int clicked, int other) {
        // getCreatedFromResId reports which drawable resource each ImageView shows: clicked checks
        // the button and other checks the glow.
        assertEquals(clicked, shadowOf(activity.torchButton.getDrawable()).getCreatedFromResId());
        assertEquals(other, shadowOf(activity.torchGlow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void iconTogglesTheTorchAndBackTurnsItOff() {
        // Granted before start so the first click can switch the torch on without a permission
        // round trip.
        grant(CAMERA);
        FlashLightActivity activity = start();
        activity.torchButton.performClick();
        assertTrue(activity.flashController.torchOn);
        // FlashController.camera is a static shared by the app; a flash mode of torch shows the
        // parameters were actually applied to it.
        assertEquals("torch", FlashController.camera.getParameters().getFlashMode());
        // These two resource ids are the on-state pair; the next assertion's ids are the off-state
        // pair.
        assertIcons(activity, 2131165276, 2131165292);

        activity.torchButton.performClick();
        assertFalse(activity.flashController.torchOn);
        assertIcons(activity, 2131165275, 2131165293);

        // Turns the torch back on so that back has something to switch off; afterwards the flash
        // mode must read off and the icons show the off pair.
        activity.torchButton.performClick();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.flashController.torchOn);
        assertEquals("off", FlashController.camera.getParameters().getFlashMode());
        assertIcons(activity, 2131165275, 2131165293);
    }

    @Test
    public void cameraPermissionIsAskedAndADenialToasts() {
        FlashLightActivity activity = start();
        // With no grant, start requests the camera under code 0x111; answering that code with a
        // denial shows the toast.
        assertEquals(0x111, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(0x111, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("no camera perssion", ShadowToast.getTextOfLatestToast());

        // Still ungranted, a tap asks again under a different code, 0x160. A grant answered to
        // that code switches the torch on with no further tap.
        activity.torchButton.performClick();
        assertEquals(0x160, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(CAMERA);
        activity.onRequestPermissionsResult(0x160, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.flashController.torchOn);
        assertIcons(activity, 2131165276, 2131165292);
    }

    @Test
    public void volumeKeysChangeMusicVolume() {
        FlashLightActivity activity = start();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 makes one step up read 6 and one step down read 5 again; a return of true
        // means the activity consumed the key.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
