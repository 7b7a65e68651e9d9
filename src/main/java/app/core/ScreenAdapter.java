/*
 * Binds each ScreenBean to a card that plays the video at its folder path, shows one of six
 * bundled thumbnails chosen by position and animates an ad icon. onCreateViewHolder hands the
 * current listener to each VideoViewHolder, whose click handler passes the adapter position to
 * MyDownItemClickListener.openDetail, and VideoPreparedListener starts and loops playback once a
 * video is ready.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.soldedor.callscreentheme.R;
import com.soldedor.callscreentheme.bean.ScreenBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenAdapter extends RecyclerView.Adapter {
    public Context context;

    public List<ScreenBean> screens = new ArrayList<>();
    /**
     * Captured by each holder when it is created, so it must be set before the RecyclerView
     * creates holders.
     */
    public OnItemClickListener listener;
    public int[] thumbnailIds = new int[]{R.drawable.thumbnail1, R.drawable.thumbnail2,
            R.drawable.thumbnail3, R.drawable.thumbnail4, R.drawable.thumbnail5, R.drawable.thumbnail6
    };

    @Override
    public int getItemCount() {
        return screens.size();
    }


    /**
     * Declares no methods; holders cast the listener to MyDownItemClickListener, so another
     * implementation would throw ClassCastException on a tap.
     */
    public interface OnItemClickListener {


    }

    public ScreenAdapter(Context context, List<ScreenBean> screens) {
        this.context = context;
        this.screens = screens;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public VideoView videoView;
        public ImageView thumbnail;
        public ImageView adImage;

        public VideoViewHolder(View itemView, ScreenAdapter.OnItemClickListener listener) {
            super(itemView);
            videoView = itemView.findViewById(R.id.video_screen);
            thumbnail = itemView.findViewById(R.id.icon);
            adImage = itemView.findViewById(R.id.ad_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the item is being removed or the adapter is
                        // mid-update, so the tap is dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            ((MyDownItemClickListener) listener).openDetail(v, position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final ScreenAdapter.VideoViewHolder holder = (ScreenAdapter.VideoViewHolder) viewHolder;
        holder.videoView.setVideoPath(screens.get(position).getFolder());
        // A new prepared listener per bind starts this holder's VideoView when the path is ready.
        holder.videoView.setOnPreparedListener(new VideoPreparedListener(this, holder));
        Animation animation =
                AnimationUtils.loadAnimation(context,R.anim.ad_anim);
        holder.adImage.setAnimation(animation);
        // position % 6 keeps the index inside the six thumbnails, so position 7 shows thumbnail2.
        Glide.with(context).load(thumbnailIds[position%6]).into(holder.thumbnail);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.screen_item_page, viewGroup, false);
        return new ScreenAdapter.VideoViewHolder(view, listener);
    }
}
