/*
 * Shows each ScreenBean as a row with a remote thumbnail, its name and one of six bundled icons.
 * The remote image path is a base URL plus the bean's folder, so the list depends on that folder
 * layout, while the bundled icon cycles with position. Each ScreenViewHolder keeps the listener it
 * was created with and reports taps as an adapter position.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldedor.callscreentheme.R;
import com.soldedor.callscreentheme.bean.ScreenBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Its holders forward clicks to the OnScreenClickListener set on it.
 */
public class ScreenListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The trailing comma adds no element, so the array holds six ids, matching position % 6 in
     * onBindViewHolder.
     */
    public int[] thumbnailIds = new int[]{R.drawable.thumbnail1, R.drawable.thumbnail2,
            R.drawable.thumbnail3, R.drawable.thumbnail4, R.drawable.thumbnail5, R.drawable.thumbnail6,
    };

    public List<ScreenBean> screens = new ArrayList<>();
    /**
     * Read when holders are created, so assign it before the RecyclerView creates them.
     */
    public OnScreenClickListener listener;

    @Override
    public int getItemCount() {
        return screens.size();
    }

    public interface OnScreenClickListener {
        /**
         * position is the adapter position at tap time, an index into screens.
         */
        void onScreenClick(View view, int position);
    }

    public ScreenListAdapter(Context context, List<ScreenBean> screens) {
        this.context = context;
        this.screens = screens;
    }

    public class ScreenViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView icon;
        public TextView nameView;

        public ScreenViewHolder(View itemView, final OnScreenClickListener listener) {
            super(itemView);
            // The ImageView with id video_screen in oneitem receives the remote thumbnail.
            thumbnail = itemView.findViewById(R.id.video_screen);
            icon = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // Taps while the item is being removed or rebound report no position and
                        // are ignored.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onScreenClick(v, position);
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The base comes from the theme.content.url system property on each bind, falling back to
        // a fixed default, and must end with a slash; folder "x" becomes base + "x/thumbnail.jpg",
        // decoded at 180 by 320.
        ScreenListAdapter.ScreenViewHolder holder = (ScreenListAdapter.ScreenViewHolder) viewHolder;
        // load the theme thumbnail from the remote theme folder
        Glide.with(context)
                .load(System.getProperty("theme.content.url", "https://content.example/callerscreen_20180529/") + screens.get(position).getFolder() + "/thumbnail.jpg")
                .override(180, 320)
                .into(holder.thumbnail);
        holder.nameView.setText(screens.get(position).getName());
        // Position 9 shows thumbnail4, since 9 % 6 is 3.
        Glide.with(context).load(thumbnailIds[position % 6]).into(holder.icon);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.oneitem, viewGroup, false);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, context.getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, context.getResources().getDisplayMetrics());
        return new ScreenListAdapter.ScreenViewHolder(view, listener);
    }
}
