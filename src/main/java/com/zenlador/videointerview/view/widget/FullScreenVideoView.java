/*
 * A VideoView whose measurement ignores the video's aspect ratio and takes the size the parent
 * offers.
 */
package com.zenlador.videointerview.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 不按视频宽高比测量，直接铺满父布局给出的大小
        int width = getDefaultSize(0, widthSpec);
        // With a default of 0, an UNSPECIFIED spec gives 0 here.
        int height = getDefaultSize(0, heightSpec);
        setMeasuredDimension(width, height);
    }
}
