/*
 * Shows one call-screen theme with a thumbnail and a title. Once the theme's video file is on
 * external storage, it plays that video in a loop and turns the button into the Apply action.
 * onCreate takes the "conten" extra as either a ready file path or a folder name from which URLs
 * and a local path are built. If the file exists, it plays after a storage check; otherwise the
 * Apply button gets a DetailDownloadClickListener. checkPermissions requests any missing storage
 * permission and then calls startDownload, whose DownloadService reports progress to
 * DownloadReceiver; that receiver starts playVideo at 100. Two request codes route permission
 * results back to the download or to playback. A banner loads only when five seconds or more
 * separate now from the stored "im_time".
 */
package com.soldedor.callscreentheme;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.DetailAdListener;
import app.core.DetailDownloadClickListener;
import app.core.DetailToastClickListener;
import app.flashlight.NetworkChecker;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.soldedor.callscreentheme.bean.BaseActivity;
import com.soldedor.callscreentheme.bean.ShipVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenDetial extends BaseActivity {

    public String thumbnailUrl = "";
    public String videoUrl = "";
    public String folderName = "";
    /**
     * Full path of the local video file, set in onCreate and used by playVideo and its error
     * handler.
     */
    public String videoPath;
    /**
     * Drawable shown in touImageView, defaulting to thumbnail_01 when the extra is absent.
     */
    public int placeholderResId;
    public ImageView thumbnail;
    public ShipVideoView videoView;
    public Button applyButton;
    public ProgressBar progressBar;
    /**
     * Cleared to false when the receiver sees progress reach 100.
     */
    public Boolean downloading = false;
    public ImageView applyIcon;
    public TextView titleView;
    public ImageView touImageView;
    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Reused by checkPermissions: cleared on each call, then filled with the permissions still
     * denied, so only those are requested.
     */
    public List<String> missingPermissions = new ArrayList<>();
    /**
     * The download's request code. onRequestPermissionsResult matches 0x1234 (play) as a literal;
     * keep it in step with the one in onCreate.
     */
    private static final int INIT_PERMISSION = 0x123;
    public AdView bannerAd;
    public RelativeLayout adContainer;

    /**
     * Gets progress updates from DownloadService through the Handler created in startDownload, so
     * its callbacks run on that thread's looper and update the progress bar and video view.
     */
    public class DownloadReceiver extends ResultReceiver {

        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // Only result code 8344 carries progress here; other codes are ignored.
            if (resultCode == 8344) {

                int progress = resultData.getInt("progress");

                progressBar.setProgress(progress);

                // Completion is detected only by progress equal to 100, which hides the bar and
                // starts playback from videoPath.
                if (progress == 100) {

                    progressBar.setVisibility(View.INVISIBLE);

                    playVideo();

                    downloading = false;
                }
            }
        }
    }

    /**
     * Shows the progress bar and passes the remote URL, the folder name as file name, and a new
     * DownloadReceiver to DownloadService. The Handler ties the receiver's callbacks to the
     * calling thread's looper.
     */
    public final void startDownload() {
        progressBar.setVisibility(View.VISIBLE);

        Intent intent = new Intent(this, DownloadService.class);

        intent.putExtra("url", videoUrl);
        intent.putExtra("filename", folderName);
        intent.putExtra("receiver", new DownloadReceiver(new Handler()));

        startService(intent);
    }

    /**
     * Hides the thumbnail and plays videoPath in the video view. When the first frame renders, the
     * player loops, the icon animates and the button switches to the Apply action. Until then the
     * button keeps its earlier text and listener.
     */
    public final void playVideo() {


        thumbnail.setVisibility(View.GONE);
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts in onPrepared because the source cannot play before the player
                // is prepared.
                videoView.start();

                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {

                        // Only the render-start event is consumed; other info events return false
                        // and are left to the player's default handling.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {

                            // Looping is switched on once the first frame shows, so the theme
                            // repeats continuously.
                            mediaPlayer.setLooping(true);

                            applyButton.setText("Apply");

                            Animation animation = AnimationUtils.loadAnimation(ScreenDetial.this, R.anim.shark_up);
                            applyIcon.startAnimation(animation);

                            applyButton.setOnClickListener(new DetailToastClickListener(ScreenDetial.this));

                            return true;
                        } else
                            return false;
                    }
                });

            }
        });

        // On a playback error the file at videoPath is deleted, so the next visit finds no file
        // and offers the download again. The callscreenshow folder is recreated if it is missing.
        // Returning true marks the error as handled.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                String folderPath = Environment.getExternalStorageDirectory().toString()
                        + "/callscreenshow";

                File file = new File(folderPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File videoFile = new File(videoPath);
                if (videoFile.isFile() && videoFile.exists()) {
                    videoFile.delete();
                }
                return true;
            }
        });
    }

    /**
     * Below API 23 it downloads at once. Otherwise it requests only the missing storage
     * permissions under INIT_PERMISSION and returns without downloading, and
     * onRequestPermissionsResult starts the download after all are granted.
     */
    public final void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            missingPermissions.clear();

            for (String permission : storagePermissions) {
                int res = ContextCompat.checkSelfPermission(this, permission);
                if (res != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }

            if (missingPermissions.size() > 0) {
                ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), INIT_PERMISSION);
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detial_activity);


        // Hides the status bar so the preview fills the display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        adContainer = findViewById(R.id.detial_adlayout);
        SharedPreferences sharedPreferences = getSharedPreferences("my_banner", Context.MODE_PRIVATE);
        // Reads 0 when the key was never written, so the first visit always passes the five-second
        // check.
        Long imTime = sharedPreferences.getLong("im_time", 0L);

        // For example, an im_time 3000 ms old gives a difference of 3000, so the banner is
        // skipped; at 6000 ms old it loads.
        if (Math.abs(System.currentTimeMillis() - imTime) >= 5000) {
            if (NetworkChecker.isNetworkAvailable(this) && NetworkChecker.isInternetReachable(this)) {
                if (bannerAd != null) {
                    bannerAd.destroy();
                    bannerAd = null;
                }
                bannerAd = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                adContainer.removeAllViews();
                adContainer.addView(bannerAd);
                // The listener is given the same preferences that the five-second check reads.
                bannerAd.setAdListener(new DetailAdListener(this, sharedPreferences));

                bannerAd.loadAd();
            }
        }


        // When "from" equals "my", "conten" already holds a file path. Otherwise it holds a folder
        // name, from which the thumbnail URL, the video URL and the local path are built.
        if ("my".equals(getIntent().getStringExtra("from"))) {
            videoPath = getIntent().getStringExtra("conten");
            placeholderResId = getIntent().getIntExtra("touimage", R.drawable.thumbnail_01);
        } else {
            String content = getIntent().getStringExtra("conten");
            if (!"".equals(content)) {
                folderName = getIntent().getStringExtra("conten");
                // The base comes from the theme.media.url system property when set, else a
                // built-in default; folder X gives base + "X/thumbnail.jpg" here and base +
                // "X/video.mp4" below.
                thumbnailUrl = System.getProperty("theme.media.url", "https://media.example/callerscreen_20180529/") + folderName + "/thumbnail.jpg";
                videoUrl = System.getProperty("theme.media.url", "https://media.example/callerscreen_20180529/") + folderName + "/video.mp4";
                // The local copy is callscreenshow/<folder>.mp4 on external storage, the same
                // folder the error handler recreates.
                videoPath = Environment.getExternalStorageDirectory().toString()
                        + "/callscreenshow/" + folderName + ".mp4";

                placeholderResId = getIntent().getIntExtra("touimage", R.drawable.thumbnail_01);
            }
        }


        thumbnail = findViewById(R.id.thumbnail);
        touImageView = findViewById(R.id.touimage);

        // Loads the thumbnail scaled to 270 by 480; when opened with "from" set to "my",
        // thumbnailUrl is still empty.
        Glide.with(this).load(thumbnailUrl).override(270, 480).into(thumbnail);
        Glide.with(this).load(placeholderResId).into(touImageView);

        applyButton = findViewById(R.id.apply_button);
        progressBar = findViewById(R.id.progress_bar);
        videoView = findViewById(R.id.video);
        titleView = findViewById(R.id.detial_tile);
        // Shows the folder name, which stays empty when "conten" held a file path.
        titleView.setText(folderName);

        applyIcon = findViewById(R.id.apply);

        // An existing file plays directly, or on API 23 and later after the 0x1234 permission
        // request when access is missing. A missing file leaves the next step to the Apply
        // button's listener.
        File videoFile = new File(videoPath);
        if (videoFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!allPermissionsGranted(storagePermissions, this)) {
                    int STORAGE_PERMISSION_1 = 0x1234;
                    ActivityCompat.requestPermissions(this, storagePermissions, STORAGE_PERMISSION_1);
                    return;
                } else {
                    playVideo();
                    return;
                }
            } else {
                playVideo();
                return;
            }
        } else {
            applyButton.setOnClickListener(new DetailDownloadClickListener(this));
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
        if (permissions != null) {
            if (requestCode == INIT_PERMISSION) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Storage permissions have been denied", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                startDownload();
            }
            if (requestCode == 0x1234) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Storage permissions have been denied", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                playVideo();
            }
        }
    }

    /**
     * Returns true only when no listed permission is denied, and always true below API 23 or for
     * an empty array.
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
