/*
 * Runs the flashlight as a fullscreen activity with a time-throttled banner ad, a camera preview
 * surface and a torch switch whose two images follow FlashController.torchOn. The camera
 * permission is checked at start and on each tap. The request code tells
 * onRequestPermissionsResult whether to open the preview alone or also light the torch. The camera
 * lives in FlashController's static field, so openCamera, surfaceCreated and onDestroy all work on
 * the same device. Volume keys drive the music stream, and Back turns the torch off before the
 * default Back handling.
 */
package com.soldedor.callscreentheme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.core.FlashLightAdListener;
import app.flashlight.FlashController;
import app.flashlight.NetworkChecker;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.soldedor.callscreentheme.bean.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FlashLightActivity extends BaseActivity implements SurfaceHolder.Callback {
    public static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    public ImageView torchButton;
    public ImageView torchGlow;
    public FlashController flashController;
    /**
     * Set in openCamera and read by surfaceCreated.
     */
    public SurfaceHolder surfaceHolder;
    public SurfaceView previewView;

    public AdView adView;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flashlight_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adContainer = findViewById(R.id.flashlight);
        SharedPreferences sharedPreferences = getSharedPreferences("my_banner", Context.MODE_PRIVATE);
        final Long time = sharedPreferences.getLong("im_time", 0L);
        // A banner shows only when at least 5 seconds separate now from the stored im_time. An
        // absent value reads as 0, so a first launch always qualifies, while a time stored 2
        // seconds ago skips the ad. abs counts a stored time in the future by its distance too.
        if (Math.abs(System.currentTimeMillis() - time) >= 5 * 1000) {
            if (NetworkChecker.isConnected(this) && NetworkChecker.isNetworkAvailable(this)) {
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
                adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                adContainer.removeAllViews();
                adContainer.addView(adView);

                adView.setAdListener(new FlashLightAdListener(this, sharedPreferences));

                // Request an ad
                adView.loadAd();
            }
        }
        // torchButton is bound to img_torchoff and torchGlow to img_torchon. Only torchButton
        // takes clicks.
        torchButton = findViewById(R.id.img_torchoff);
        torchGlow = findViewById(R.id.img_torchon);
        previewView = findViewById(R.id.surface_preview);
        // Below API 23 the permission comes with the install, so the preview opens straight away;
        // 0x111 marks this startup request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (allPermissionsGranted(CAMERA_PERMISSIONS, this)) {
                openCamera(1);
            } else {
                ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, 0x111);
            }
        } else {
            openCamera(1);
        }
        torchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!allPermissionsGranted(CAMERA_PERMISSIONS, FlashLightActivity.this)) {
                        // 0x160 marks a tap, so a later grant opens the camera with the torch lit.
                        ActivityCompat.requestPermissions(FlashLightActivity.this, CAMERA_PERMISSIONS,
                                0x160);
                        return;
                    }
                }
                // Null when openCamera has not run yet; constructing a controller also opens the
                // camera.
                if (flashController == null)
                    flashController = new FlashController();
                if (flashController.torchOn) {
                    flashController.turnOff();
                    torchButton.setImageResource(R.drawable.torch_switch_off);
                    torchGlow.setImageResource(R.drawable.torch_glow_off);
                } else {
                    flashController.turnOn();
                    // turnOn resets torchOn when the camera call fails, so the images switch to on
                    // only when the torch actually lit.
                    if (flashController.torchOn) {
                        torchButton.setImageResource(R.drawable.torch_switch_on);
                        torchGlow.setImageResource(R.drawable.torch_glow_on);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releasing the camera lets it be opened again elsewhere, and the banner is destroyed so
        // its resources go with the activity.
        if (flashController != null && flashController.camera != null)
            flashController.camera.release();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Returning true consumes the volume keys so the system applies no volume change of its
        // own; the music stream moves one step with the volume panel shown.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flashController != null)
                flashController.turnOff();
            torchButton.setImageResource(R.drawable.torch_switch_off);
            torchGlow.setImageResource(R.drawable.torch_glow_off);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume for Umeng session timing.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry shows a toast and stops; empty arrays deny nothing, so the camera
        // opens.
        if (requestCode == 0x111) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "no camera perssion", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Startup request granted: the preview opens alone.
            openCamera(1);
        } else if (requestCode == 0x160) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "no camera perssion", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Tap request granted: flag 0 also lights the torch and updates the images.
            openCamera(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Binds the preview to the holder saved in openCamera once its surface exists;
            // failures are only logged.
            if (FlashController.camera != null) {
                FlashController.camera.setPreviewDisplay(surfaceHolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Lists permissions not yet granted; below API 23 none are listed, so the result is true, as
     * it is for an empty array.
     */
    public boolean allPermissionsGranted(String[] permissions, Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.size() <= 0;
    }

    /**
     * flag 1 opens the preview only; any other value lights the torch too, and switches the images
     * only if it lit. Each call builds a new controller, whose constructor opens the camera into
     * the shared static field. The direct bind at the end covers a surface that already exists.
     */
    public void openCamera(int flag) {
        this.flashController = new FlashController();
        surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(this);
        // The push-buffer type matters for camera preview only on old platform versions.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if (flag != 1) {
            if (!this.flashController.torchOn) {
                this.flashController.turnOn();
                if (this.flashController.torchOn) {
                    torchButton.setImageResource(R.drawable.torch_switch_on);
                    torchGlow.setImageResource(R.drawable.torch_glow_on);
                }
            }
        }
        try {
            if (flashController.camera != null) {
                flashController.camera.setPreviewDisplay(surfaceHolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
