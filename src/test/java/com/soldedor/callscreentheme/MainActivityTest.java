/*
 * Robolectric tests of MainActivity's two-tab pager. The themes tab is first and lists 8 entries,
 * the second tab's torch toggles on and off, and the back view finishes the activity. After the
 * activity is recreated, the fragment manager restores the themes fragment with its list filled.
 */
package com.soldedor.callscreentheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import app.callscreen.ThemeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void pagerShowsThemesAndTorchAndBackCloses() {
        // Camera granted up front so the torch fragment can turn on at the first click.
        TestSupport.grant(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        // The themes fragment must sit at index 0 of the list the pager adapter serves.
        assertSame(activity.themeFragment, activity.fragments.get(0));
        assertEquals(8, activity.themeFragment.recyclerView.getAdapter().getItemCount());

        activity.flashFragment.torchButton.performClick();
        assertTrue(activity.flashFragment.flashController.torchOn);
        activity.flashFragment.torchButton.performClick();
        assertFalse(activity.flashFragment.flashController.torchOn);

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedPagerRestoresItsFragments() {
        TestSupport.grant(Manifest.permission.CAMERA);
        // recreate() destroys and rebuilds the activity. The fragment is read back from the
        // fragment manager rather than an activity field, so the restored instance is what gets
        // checked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        ThemeListFragment themes = (ThemeListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(8, themes.recyclerView.getAdapter().getItemCount());
    }
}
