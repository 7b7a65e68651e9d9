/*
 * Starts a ScreenAdapter holder's VideoView once its media is prepared and switches on looping
 * when the first video frame renders; that info event returns true as handled, and other events
 * return false.
 */
package app.core;

import android.media.MediaPlayer;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final ScreenAdapter.VideoViewHolder holder;

    public VideoPreparedListener(ScreenAdapter screenAdapter, ScreenAdapter.VideoViewHolder videoViewHolder) {
        holder = videoViewHolder;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        holder.videoView.start();
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mp.setLooping(true);
                    return true;
                }
                return false;
            }
        });
    }
}
