package com.soldedor.callscreentheme.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The theme preview's video, as detial_activity inflates it.
 */
public class ShipVideoView extends VideoView {
    public ShipVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
