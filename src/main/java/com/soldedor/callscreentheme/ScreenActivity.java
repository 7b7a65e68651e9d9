/*
 * Shows a two-column grid of call-screen themes parsed from the bundled screenview.json asset,
 * with a banner ad and an interstitial ad around it. onCreate loads the ads and wires the click
 * listeners. It then parses the asset into screens and only afterwards calls setupGrid, so the
 * grid is built only when a network is available and the parse succeeds. Tapping a cell opens
 * ScreenDetial for that theme. The downloads screen goes through startPermissionFlow, which on API
 * 23 and later may first request storage access and resume in onRequestPermissionsResult. Both
 * paths start the next activity first, then show the interstitial if it has loaded and log the
 * placement with EventTracker.
 */
package com.soldedor.callscreentheme;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.core.FlashLightClickListener;
import app.core.HotsBeanTypeToken;
import app.core.ScreenAdListener;
import app.core.ScreenBackClickListener;
import app.core.ScreenBannerAdListener;
import app.core.ScreenCloseClickListener;
import app.core.ScreenListAdapter;
import app.flashlight.EventTracker;
import app.flashlight.NetworkChecker;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.soldedor.callscreentheme.bean.BaseActivity;
import com.soldedor.callscreentheme.bean.HotsBean;
import com.soldedor.callscreentheme.bean.ScreenBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenActivity extends BaseActivity {
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    /**
     * Records where the interstitial was last shown, "screen" or "my_list"; it is set just before
     * each show and passed to EventTracker.
     */
    public String adPlacement = "";
    public RelativeLayout adContainer;

    public RecyclerView recyclerView;
    public ScreenListAdapter adapter;
    public ImageView imageView;
    public List<ScreenBean> screens = new ArrayList<>();

    /**
     * Grid positions cycle through these six drawables by position % 6, so position 7 gets
     * thumbnail_02.
     */
    public int[] thumbnailIds = {R.drawable.thumbnail_01,R.drawable.thumbnail_02,R.drawable.thumbnail_03,R.drawable.thumbnail_04,R.drawable.thumbnail_05,R.drawable.thumbnail_06};


    /**
     * Both storage permissions are requested together under REQUEST_STORAGE_PERMISSION before the
     * downloads screen opens.
     */
    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    protected static final int REQUEST_STORAGE_PERMISSION = 293;


    /**
     * Only forwards to the superclass; the 1003 result from the detail screen is not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs screens filled and recyclerView found first; it builds the adapter over screens in a
     * two-column grid and installs the click handler.
     */
    public final void setupGrid() {
        adapter = new ScreenListAdapter(this, screens);
        GridLayoutManager gridManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridManager);
        recyclerView.setAdapter(adapter);

        adapter.listener = new ScreenListAdapter.OnScreenClickListener() {
            @Override
            public void onScreenClick(View view, int position) {
                Intent intent = new Intent(ScreenActivity.this, ScreenDetial.class);
                // The detail screen reads the folder name under "conten" and builds its media URLs
                // and local file path from it; the drawable id goes under "touimage".
                intent.putExtra("conten", screens.get(position).getFolder());
                intent.putExtra("touimage", thumbnailIds[position % 6]);
                // Navigation happens whether or not an ad is ready; the interstitial only follows,
                // and only once it reports loaded.
                startActivityForResult(intent, 1003);

                if(interstitialAd.isLoaded()&& interstitialAd!=null){
                    adPlacement = "screen";
                    EventTracker.trackEvent(ScreenActivity.this,"inter",adPlacement,"show");
                    interstitialAd.show();
                }
            }
        };
    }

    /**
     * Reached either directly from checkStoragePermission or from onRequestPermissionsResult after
     * every requested permission was granted.
     */
    public final void openMyDownloads() {
        Intent intent = new Intent(ScreenActivity.this, MyDownActivity.class);
        startActivity(intent);


        if (interstitialAd.isLoaded() && interstitialAd != null) {
            adPlacement = "my_list";
            EventTracker.trackEvent(this, "inter", adPlacement, "show");
            interstitialAd.show();
        }
    }

    // Entry point for the click listeners to start the storage permission check.
    public static void startPermissionFlow(ScreenActivity activity) {
        activity.checkStoragePermission();
    }

    /**
     * Below API 23 permissions are granted at install, so it opens the downloads screen at once.
     * Otherwise, if any permission is missing, it requests both and returns, and
     * onRequestPermissionsResult takes the next step.
     */
    public final void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!allPermissionsGranted(storagePermissions, this)) {
                ActivityCompat.requestPermissions(this, storagePermissions, REQUEST_STORAGE_PERMISSION);
                return;
            }
        }
        openMyDownloads();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_activity);

        adContainer = findViewById(R.id.adcontainer);

        // The banner loads only when a network is up and the internet answers; otherwise the
        // container keeps its layout contents.
        if (NetworkChecker.isNetworkAvailable(this) && NetworkChecker.isInternetReachable(this)) {
            // Any earlier banner is destroyed before it is replaced, so its resources are
            // released.
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
            bannerAd = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adContainer.removeAllViews();
            adContainer.addView(bannerAd);
            bannerAd.setAdListener(new ScreenBannerAdListener(this));

            bannerAd.loadAd();
        }


        // The interstitial is requested on every create whatever the network state; the click
        // handlers show it only after it reports loaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        interstitialAd.setAdListener(new ScreenAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


        recyclerView = findViewById(R.id.recycle_grid);
        imageView = findViewById(R.id.screen_bendi);
        imageView.setImageResource(R.drawable.myscreen_bg_off);


        imageView.setOnClickListener(new ScreenBackClickListener(this));
        findViewById(R.id.receiver_more_flashlight).setOnClickListener(new FlashLightClickListener(this));


        findViewById(R.id.show_row_close).setOnClickListener(new ScreenCloseClickListener(this));

        // The theme list is read from a local asset, but it and the grid are built only when a
        // network is available; otherwise a toast is shown and the grid is never set up.
        if (NetworkChecker.isNetworkAvailable(this)) {
            try {
                JSONObject object = new JSONObject(readScreenJson());
                // Gson maps the text to a HotsBean using the type from HotsBeanTypeToken; the
                // JSONObject step parses the text and serializes it again before Gson reads it.
                HotsBean hotsBean = new Gson().fromJson(object.toString(), new HotsBeanTypeToken(this).getType());
                List<ScreenBean> list = hotsBean.getHots();
                // Appends each ScreenBean in order, so grid position i matches list index i and
                // thumbnail i % 6.
                for (int i = 0; i < list.size(); i++) {
                    screens.add(list.get(i));
                }
                // Runs only after a successful parse; a JSONException skips it and leaves the grid
                // without an adapter.
                setupGrid();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please check the network settings", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions != null && requestCode == REQUEST_STORAGE_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Storage permissions have been denied", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            openMyDownloads();
        }
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. On
     * IOException it logs the error and returns null.
     */
    public String readScreenJson() {
        String results = null;
        try {
            InputStream is = getAssets().open("screenview.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            results = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Collects each permission not yet granted and returns true only when none is missing. Below
     * API 23 nothing is checked, so the result is true, and an empty array also gives true.
     */
    public boolean allPermissionsGranted(String[] permissions, Activity activity) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
        }
        return permissionList.size() > 0 ? false : true;
    }
}
