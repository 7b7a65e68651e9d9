/*
 * Robolectric tests of ScreenDetial, the theme preview, and of DownloadService, run against a
 * local HttpServer from the JDK. They cover playing an already downloaded video once storage is
 * granted, and the apply button's network, repeat-tap and permission checks. They also cover
 * downloading into the downloads folder with progress, deleting the file on 206 or 404 responses,
 * and refusing names that leave the folder. Further tests cover looping the preview and showing
 * Apply after the first frame, deleting a file that fails to play, and a five-second gap between
 * banner impressions. The theme.media.url system property points the screen at the server.
 */
package com.soldedor.callscreentheme;

import static com.soldedor.callscreentheme.TestSupport.downloads;
import static com.soldedor.callscreentheme.TestSupport.grant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ScreenDetialTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Both granted, in the same order as STORAGE.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    /**
     * Created fresh for each test and stopped after it.
     */
    private HttpServer server;
    /**
     * Path of the last request the server handled, set on the server's handler thread.
     */
    private String requested;

    /** Serves 20000 bytes on this machine: paths under "/ok" answer 200, "/partial" 206 and "/missing" 404. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, which url() reads back; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/ok", 200);
        serve("/partial", 206);
        serve("/missing", 404);
        server.start();
    }

    private void serve(String path, int code) {
        server.createContext(path, exchange -> {
            requested = exchange.getRequestURI().getPath();
            // Every path declares and sends 20000 zero bytes, and only the status differs. So a
            // 206 or 404 still delivers a full body, and the service must reject it by status
            // code.
            exchange.sendResponseHeaders(code, 20000);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(new byte[20000]);
            }
        });
    }

    @After
    public void stop() {
        // stop(0) shuts down without waiting, and clearing the property keeps one test's server
        // URL out of the next.
        server.stop(0);
        System.clearProperty("theme.media.url");
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private ScreenDetial start(String folder) {
        // conten carries the theme folder, and touimage the thumbnail shown before playback.
        Intent intent = new Intent().putExtra("conten", folder).putExtra("touimage", R.drawable.thumbnail_03);
        return Robolectric.buildActivity(ScreenDetial.class, intent).setup().get();
    }

    private File localVideo(String folder) throws Exception {
        downloads().mkdirs();
        // Local videos are named folder + .mp4 inside downloads(), the same name the screen and
        // the service use.
        File file = new File(downloads(), folder + ".mp4");
        new FileOutputStream(file).close();
        return file;
    }

    private static String playing(ScreenDetial activity) {
        return shadowOf(activity.videoView).getVideoPath();
    }

    /** Runs DownloadService with the intent the screen sent, then delivers its results. */
    private static void runService(ScreenDetial activity, Intent intent) {
        // onHandleIntent runs on the test thread, so the whole download finishes before the call
        // returns. Idling the main looper then applies what the service posted back to the screen.
        Robolectric.buildIntentService(DownloadService.class, intent).create().get().onHandleIntent(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void localVideoPlaysOnceStorageIsGranted() throws Exception {
        File video = localVideo("neon_love");
        ScreenDetial activity = start("neon_love");
        assertEquals("neon_love", ((TextView) activity.findViewById(R.id.detial_tile)).getText().toString());
        // 0x1234 is the storage request made at start for a local video, and nothing plays until
        // it is answered.
        assertEquals(0x1234, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(playing(activity));

        activity.onRequestPermissionsResult(0x1234, STORAGE, GRANTED);
        // After the grant the local file plays and the thumbnail is hidden with GONE.
        assertEquals(video.getPath(), playing(activity));
        assertEquals(View.GONE, activity.thumbnail.getVisibility());
    }

    @Test
    public void applyChecksNetworkRepeatTapsAndStoragePermission() {
        ScreenDetial activity = start("fire_ring");
        // Kept so connectivity can be restored after going offline.
        NetworkInfo online = TestSupport.connectivity().getActiveNetworkInfo();
        TestSupport.offline();
        activity.applyButton.performClick();
        assertEquals("Please check the network settings", ShadowToast.getTextOfLatestToast());
        // The offline tap only toasts and leaves downloading false, so the next tap is not treated
        // as a repeat.
        assertFalse(activity.downloading);

        shadowOf(TestSupport.connectivity()).setActiveNetworkInfo(online);
        activity.applyButton.performClick();
        // Online, the first tap asks for storage under 0x123; a second tap before any answer only
        // toasts downloading.
        assertEquals(0x123, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.applyButton.performClick();
        assertEquals("downloading", ShadowToast.getTextOfLatestToast());

        // A single denial shows the toast and starts no service.
        activity.onRequestPermissionsResult(0x123, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Storage permissions have been denied", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).getNextStartedActivity(); // the permission request
        assertNull(shadowOf(activity).getNextStartedService());

        // A full grant to the same code starts DownloadService with filename = the folder and url
        // = videoUrl, and shows the progress bar.
        activity.onRequestPermissionsResult(0x123, STORAGE, GRANTED);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("fire_ring", service.getStringExtra("filename"));
        assertEquals(activity.videoUrl, service.getStringExtra("url"));
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
    }

    @Test
    public void downloadWritesTheVideoReportsProgressAndPlays() {
        grant(STORAGE);
        // Set before start so the screen builds its video URL from the test server. The path
        // asserted below shows the URL is base + folder + /video.mp4.
        System.setProperty("theme.media.url", url("/ok/"));
        ScreenDetial activity = start("ocean_wave");
        activity.applyButton.performClick();
        runService(activity, shadowOf(activity).getNextStartedService());
        assertEquals("/ok/ocean_wave/video.mp4", requested);

        File video = new File(downloads(), "ocean_wave.mp4");
        // All 20000 bytes land in ocean_wave.mp4, progress ends at 100, the bar turns INVISIBLE
        // rather than GONE, the file plays, and downloading is cleared.
        assertEquals(20000, video.length());
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        assertEquals(video.getPath(), playing(activity));
        assertFalse(activity.downloading);
    }

    @Test
    public void failedDownloadsDeleteTheFileAndEscapingNamesAreRefused() {
        grant(STORAGE);
        ScreenDetial activity = start("pink_heart");
        activity.applyButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedService();
        File video = new File(downloads(), "pink_heart.mp4");
        // The same intent is reused with only its url replaced. For both 206 and 404 the service
        // toasts Internet problem and leaves no pink_heart.mp4, even though each response carried
        // a full body.
        for (String path : new String[]{"/partial", "/missing"}) {
            ShadowToast.reset();
            runService(activity, intent.putExtra("url", url(path)));
            assertEquals("Internet problem", ShadowToast.getTextOfLatestToast());
            assertFalse(video.exists());
        }

        ShadowToast.reset();
        // A filename of ../outside must not produce outside.mp4 beside downloads. There is no
        // toast and progress stays at 0, so the name is refused before any transfer is reported.
        runService(activity, intent.putExtra("url", url("/ok")).putExtra("filename", "../outside"));
        assertFalse(new File(downloads().getParentFile(), "outside.mp4").exists());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, activity.progressBar.getProgress());
    }

    @Test
    public void firstFrameLoopsAndShowsApplyAndAnErrorDeletesTheFile() throws Exception {
        grant(STORAGE);
        File video = localVideo("gold_rose");
        ScreenDetial activity = start("gold_rose");
        MediaPlayer player = new MediaPlayer();
        // The test plays the media player's part: prepared, then first frame rendered.
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(player);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertTrue(player.isLooping());
        // After the first frame the button reads Apply and its icon has an animation set.
        assertEquals("Apply", activity.applyButton.getText().toString());
        assertNotNull(activity.applyIcon.getAnimation());
        // With the video already on disk, tapping apply toasts success.
        activity.applyButton.performClick();
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        // A playback error deletes the local file.
        shadowOf(activity.videoView).getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(video.exists());
    }

    @Test
    public void bannerWaitsFiveSecondsAfterAnImpression() {
        TestSupport.validatedNetwork();
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // commit() writes at once, so the value is in place before start. An impression 3000 ms
        // ago falls inside the five-second gap, so no banner is added.
        context.getSharedPreferences("my_banner", Context.MODE_PRIVATE).edit().putLong("im_time", now - 3000).commit();
        ViewGroup banner = start("rainbow").findViewById(R.id.detial_adlayout);
        assertEquals(0, banner.getChildCount());

        // An impression 6000 ms ago falls outside the gap, so the banner loads and im_time is
        // rewritten to the current time or later.
        context.getSharedPreferences("my_banner", Context.MODE_PRIVATE).edit().putLong("im_time", now - 6000).commit();
        banner = start("rainbow").findViewById(R.id.detial_adlayout);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(context.getSharedPreferences("my_banner", Context.MODE_PRIVATE).getLong("im_time", 0) >= now);
    }
}
