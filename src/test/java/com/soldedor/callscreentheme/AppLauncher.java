/*
 * Boots one app activity under Robolectric with native graphics and gives asynchronous image loads
 * time to land. It then draws the window's decor view into a bitmap and saves it as a PNG under
 * target, named after the activity. The activity's simple name comes from the activity system
 * property.
 */
package com.soldedor.callscreentheme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would and writes a picture of the screen (see README):
 * mvn test -Dtest=AppLauncher [-Dactivity=MainActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", "ScreenActivity");
        // A wrong name fails in forName; a class that is not an Activity fails in asSubclass with
        // ClassCastException.
        Class<? extends Activity> type = Class.forName("com.soldedor.callscreentheme." + name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // lets Glide's background loads reach the screen
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        // Width and height come from the decor view after setup, so the picture matches the
        // emulated screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/" + name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Wrote " + out.getAbsolutePath());
    }
}
