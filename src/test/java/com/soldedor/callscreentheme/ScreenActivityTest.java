/*
 * Robolectric tests of ScreenActivity, the theme grid. Eight themes are listed, and a tap opens
 * ScreenDetial with that theme's folder and thumbnail and logs an event. Without a network the
 * screen only toasts and sets no adapter. The downloads button asks for storage before
 * MyDownActivity opens, and the flashlight button opens FlashLightActivity. A banner ad loads only
 * on a validated network and stores when it was shown.
 */
package com.soldedor.callscreentheme;

import static com.soldedor.callscreentheme.TestSupport.grant;
import static com.soldedor.callscreentheme.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.ScreenAdListener;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {
    /**
     * Order matters: permission results are given in this write, read order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private ScreenActivity start() {
        return Robolectric.buildActivity(ScreenActivity.class).setup().get();
    }

    @Test
    public void gridListsThemesAndTapOpensDetailWithInterstitial() {
        ScreenActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycle_grid);
        // Eight themes, with Neon Love first.
        assertEquals(8, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertEquals("Neon Love", ((TextView) first.itemView.findViewById(R.id.name)).getText().toString());

        // Scrolling binds position 7, and draining the main looper lets the layout pass create its
        // view holder before it is fetched.
        grid.scrollToPosition(7);
        ShadowLooper.idleMainLooper();
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenDetial.class.getName(), intent.getComponent().getClassName());
        // Position 7 carries folder rainbow and thumbnail_02 as its image.
        assertEquals("rainbow", intent.getStringExtra("conten"));
        assertEquals(R.drawable.thumbnail_02, intent.getIntExtra("touimage", 0));
        assertTrue(logged("MobclickAgent", "onEvent inter {screen=show}"));
        // shown, closed at once, and loaded again by ScreenAdListener
        assertTrue(activity.interstitialAd.isLoaded());
        // A listener built straight over the activity is fed onAdLeftApplication, which must log
        // the click event.
        new ScreenAdListener(activity).onAdLeftApplication();
        assertTrue(logged("MobclickAgent", "onEvent inter {screen=click}"));
    }

    @Test
    public void withoutNetworkOnlyToasts() {
        // Set before start, because the network check runs while the activity is created.
        TestSupport.offline();
        ScreenActivity activity = start();
        assertEquals("Please check the network settings", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.recycle_grid)).getAdapter());
    }

    @Test
    public void myDownloadsAsksForStorageThenOpens() {
        ScreenActivity activity = start();
        activity.findViewById(R.id.screen_bendi).performClick();
        // 293 is the storage request code; Robolectric records the request as a started activity
        // with ACTION_REQUEST_PERMISSIONS.
        assertEquals(293, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // One denial out of the two is enough for the toast, and nothing further is started, since
        // the permission activity was already taken off the queue above.
        activity.onRequestPermissionsResult(293, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permissions have been denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With both permissions granted, show_row_close opens MyDownActivity at once and logs
        // my_list show.
        grant(STORAGE);
        activity.findViewById(R.id.show_row_close).performClick();
        assertEquals(MyDownActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logged("MobclickAgent", "onEvent inter {my_list=show}"));
    }

    @Test
    public void flashlightButtonOpensFlashlight() {
        ScreenActivity activity = start();
        activity.findViewById(R.id.receiver_more_flashlight).performClick();
        assertEquals(FlashLightActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logged("MobclickAgent", "onEvent inter {light=show}"));
    }

    @Test
    public void bannerLoadsOnlyOnValidatedNetworkAndStoresImpressionTime() {
        ScreenActivity activity = start();
        // The default test network is not validated, so the first start adds no banner.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adcontainer)).getChildCount());

        TestSupport.validatedNetwork();
        // Sampled before the second start, so the stored im_time must be this value or later.
        long before = System.currentTimeMillis();
        activity = start();
        ViewGroup container = activity.findViewById(R.id.adcontainer);
        assertTrue(container.getChildAt(0) instanceof AdView);
        long stored = activity.getSharedPreferences("my_banner", Context.MODE_PRIVATE).getLong("im_time", 0);
        assertTrue(stored >= before);
    }
}
