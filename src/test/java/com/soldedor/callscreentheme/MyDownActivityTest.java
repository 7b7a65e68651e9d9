/*
 * Robolectric tests of MyDownActivity, which lists video files found in the TestSupport downloads
 * folder. An empty folder gives a toast and no adapter. One file gives a three-column grid under a
 * banner ad, where the item previews the looping video and a tap opens ScreenDetial with the file
 * path. The test then builds that detail screen from the captured intent and checks it plays the
 * same file.
 */
package com.soldedor.callscreentheme;

import static com.soldedor.callscreentheme.TestSupport.downloads;
import static com.soldedor.callscreentheme.TestSupport.grant;
import static com.soldedor.callscreentheme.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyDownActivityTest {
    private MyDownActivity start() {
        return Robolectric.buildActivity(MyDownActivity.class).setup().get();
    }

    @Test
    public void emptyFolderToastsAndBackCloses() {
        MyDownActivity activity = start();
        assertEquals("no download call themes", ShadowToast.getTextOfLatestToast());
        // An empty folder leaves the adapter unset rather than setting an empty one.
        assertNull(activity.recyclerView.getAdapter());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadedThemesOpenInThePreview() throws Exception {
        downloads().mkdirs();
        File video = new File(downloads(), "neon_love.mp4");
        // An empty .mp4 is enough, because only the file's presence and path are used.
        new FileOutputStream(video).close();
        MyDownActivity activity = start();
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        // The banner must be the first child of the mydownloads container, above the grid.
        assertTrue(((ViewGroup) activity.findViewById(R.id.mydownloads)).getChildAt(0) instanceof AdView);

        RecyclerView.ViewHolder item = activity.recyclerView.findViewHolderForAdapterPosition(0);
        ShadowVideoView preview = shadowOf((VideoView) item.itemView.findViewById(R.id.video_screen));
        // The item's VideoView is given the file's path directly.
        assertEquals(video.getPath(), preview.getVideoPath());
        MediaPlayer player = new MediaPlayer();
        // The test plays the media player's part, reporting prepared and then the first frame
        // rendered, after which the player must be looping.
        preview.getOnPreparedListener().onPrepared(player);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertTrue(player.isLooping());
        item.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // For position 0 the extras are from = my, conten = the file path, and touimage = the
        // first entry of themeIcons.
        assertEquals("my", intent.getStringExtra("from"));
        assertEquals(video.getPath(), intent.getStringExtra("conten"));
        assertEquals(activity.themeIcons[0], intent.getIntExtra("touimage", 0));
        // The tap also records an analytics event, captured through TestSupport.logged.
        assertTrue(logged("MobclickAgent", "onEvent inter {my_detial=show}"));

        // ScreenDetial needs both storage permissions before it plays a local file, so they are
        // granted before it is built.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ScreenDetial detail = Robolectric.buildActivity(ScreenDetial.class, intent).setup().get();
        assertEquals(video.getPath(), shadowOf(detail.videoView).getVideoPath());
    }
}
