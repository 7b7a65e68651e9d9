/*
 * Lists the themes already downloaded. Every file in the callscreenshow folder on external
 * storage, where DownloadService saves its videos, becomes a ScreenBean in a three-column grid.
 * Taps on the grid go to MyDownItemClickListener. A time-throttled banner and an AdMob
 * interstitial are also loaded when the screen is created.
 */
package com.soldedor.callscreentheme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.core.BackClickListener;
import app.core.MyDownAdListener;
import app.core.MyDownBannerAdListener;
import app.core.MyDownItemClickListener;
import app.core.ScreenAdapter;
import app.flashlight.NetworkChecker;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.soldedor.callscreentheme.bean.BaseActivity;
import com.soldedor.callscreentheme.bean.ScreenBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyDownActivity extends BaseActivity {
    public Button primaryButton, secondaryButton;
    public RecyclerView recyclerView;
    public List<ScreenBean> downloads;
    public ScreenAdapter downloadAdapter;
    public RelativeLayout adContainer;
    public AdView adView;

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydown_activity);

        adContainer = findViewById(R.id.mydownloads);
        SharedPreferences sharedPreferences = getSharedPreferences("my_banner", Context.MODE_PRIVATE);
        final Long time = sharedPreferences.getLong("im_time", 0L);
        // Same throttle as the flashlight screen: the banner loads only when now and the stored
        // im_time differ by 5 seconds or more, and only with a network.
        if (Math.abs(System.currentTimeMillis() - time) >= 5 * 1000) {
            if (NetworkChecker.isConnected(this) && NetworkChecker.isNetworkAvailable(this)) {
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
                adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                adContainer.removeAllViews();
                adContainer.addView(adView);

                adView.setAdListener(new MyDownBannerAdListener(this, sharedPreferences));

                // Request an ad
                adView.loadAd();
            }
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        interstitialAd.setAdListener(new MyDownAdListener(this));
        // The interstitial starts loading here, and its ad callbacks go to MyDownAdListener.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        primaryButton = findViewById(R.id.btn_primary);
        secondaryButton = findViewById(R.id.btn_secondary);
        // The layout is shared with ThemeListFragment, and both buttons are hidden on this screen.
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rv);
        String path = Environment.getExternalStorageDirectory().toString() + "/callscreenshow";
        // listFiles returns null when the folder is missing or unreadable. Null and empty both
        // mean nothing was downloaded, and the grid gets no adapter.
        File[] files = new File(path).listFiles();
        if (files == null || files.length == 0) {
            Toast.makeText(this, "no download call themes", Toast.LENGTH_SHORT).show();
        } else {
            downloads = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                // Each entry keeps its absolute path; the grid order follows listFiles, whose
                // order is unspecified.
                downloads.add(new ScreenBean(files[i].getAbsolutePath()));
            }
            downloadAdapter = new ScreenAdapter(this, downloads);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(downloadAdapter);
            downloadAdapter.listener = new MyDownItemClickListener(this);
        }
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
    }


    @Override
    public void onDestroy() {
        // Destroying the banner frees its resources along with the activity.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    /**
     * Six drawables, where index i holds theme_icon_(i+1).
     */
    public int themeIcons[] = new int[]{
            R.drawable.theme_icon_1, R.drawable.theme_icon_2, R.drawable.theme_icon_3, R.drawable.theme_icon_4,
            R.drawable.theme_icon_5, R.drawable.theme_icon_6};
}
