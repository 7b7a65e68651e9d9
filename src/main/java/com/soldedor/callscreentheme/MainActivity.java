/*
 * Hosts the app's two tabs, the theme list and the camera flashlight, in a ViewPager linked to a
 * TabLayout.
 */
package com.soldedor.callscreentheme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import app.core.HomeClickListener;
import app.core.MainPagerAdapter;
import app.callscreen.CameraFragment;
import app.callscreen.ThemeListFragment;

import com.soldedor.callscreentheme.bean.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public CameraFragment flashFragment;
    public ThemeListFragment themeFragment;
    public List<Fragment> fragments;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Passing this activity fills each fragment's context field before it is attached; a
        // fragment re-created by the system falls back to getContext instead.
        themeFragment = new ThemeListFragment(this);
        flashFragment = new CameraFragment(this);
        fragments = new ArrayList<>();
        fragments.add(themeFragment);
        fragments.add(flashFragment);


        findViewById(R.id.back).setOnClickListener(new HomeClickListener(this));
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        // setupWithViewPager fills the tabs from the adapter. They are then replaced with icon
        // tabs, added in the same order as the fragments list: themes first, flashlight second.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.tab_themes));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.tab_flash));
    }

}
