/*
 * Shows a camera preview with a torch toggle inside a fragment, using the same layout as the
 * standalone flashlight screen. Once the host activity exists, it checks the camera permission and
 * either opens the camera at once or asks for it. The torch button asks again if needed, and
 * otherwise flips the torch through FlashController. A granted request reopens the camera, and
 * lights the torch only when the request came from a button tap. The camera itself lives in
 * FlashController's static field, so openCamera, surfaceCreated and onDestroy all act on the same
 * device.
 */
package app.callscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import app.flashlight.FlashController;

import com.soldedor.callscreentheme.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends Fragment implements SurfaceHolder.Callback {
    public ImageView torchButton;

    public static final String[] cameraPermissions = {"android.permission.CAMERA"};
    /**
     * Replaced by each openCamera call; its constructor opens the camera into the shared static
     * field.
     */
    public FlashController flashController;
    public Context context;
    public SurfaceHolder holder;
    public SurfaceView surfaceView;
    public View rootView;

    // The system re-creates the fragment through this constructor, leaving context null.
    public CameraFragment() {
    }

    @SuppressLint({"NewApi", "ValidFragment"})
    public CameraFragment(Context activity) {
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.flashlight_activity, viewGroup, false);
        surfaceView = rootView.findViewById(R.id.surface_preview);
        torchButton = rootView.findViewById(R.id.img_torchoff);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // The context must be set before the permission check below, since a re-created instance
        // has none yet.
        if (context == null) {
            context = getContext();
        }
        // Below API 23 camera access comes with the install, so the preview opens without asking;
        // request code 0x111 marks this startup request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (allPermissionsGranted(cameraPermissions, context)) {
                openCamera(1);
            } else {
                requestPermissions(cameraPermissions, 0x111);
            }
        } else {
            openCamera(1);
        }
        torchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!allPermissionsGranted(cameraPermissions, context)) {
                        // Code 0x160 tells onRequestPermissionsResult that a tap started the
                        // request, so a grant opens the camera with the torch lit.
                        requestPermissions(cameraPermissions, 0x160);
                        return;
                    }
                }
                // Null when openCamera has not run yet; constructing a controller also opens the
                // camera.
                if (flashController == null)
                    flashController = new FlashController();
                // torchOn alone decides the direction; turnOn resets it when the camera call
                // fails, so the next tap tries to turn on again.
                if (flashController.torchOn) {
                    flashController.turnOff();
                } else {
                    flashController.turnOn();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Frees the device opened by the last FlashController before the fragment goes away.
        if (flashController != null && flashController.camera != null)
            flashController.camera.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume so Umeng can time the session.
        MobclickAgent.onPause(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every requested permission must be granted, and the first denial shows a toast and
        // stops; with empty arrays the loop finds no denial and the camera opens.
        if (requestCode == 0x111) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "no camera", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Startup request granted: the preview opens with the torch off.
            openCamera(1);
        } else if (requestCode == 0x160) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "no camera", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Tap request granted: flag 0 makes openCamera light the torch, completing the tap
            // that asked.
            openCamera(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // Uses the holder field set in openCamera, the one this callback was registered on, so
            // a camera opened before its surface existed still gets bound.
            if (FlashController.camera != null) {
                FlashController.camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * Collects permissions not yet granted; below API 23 nothing is collected, so the result is
     * true, as it is for an empty array.
     */
    public boolean allPermissionsGranted(String[] permissions, Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.size() <= 0;
    }

    /**
     * flag 1 opens the preview only; any other value also turns the torch on. Registering this
     * fragment as the callback lets surfaceCreated bind the preview once the surface is ready. The
     * direct bind at the end covers a surface that already exists, and a failure there is only
     * logged.
     */
    public void openCamera(int flag) {
        this.flashController = new FlashController();
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        // The push-buffer type is needed for camera preview on old platform versions only.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if (flag != 1) {
            if (!this.flashController.torchOn) {
                this.flashController.turnOn();
            }
        }
        try {
            if (flashController.camera != null) {
                flashController.camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
