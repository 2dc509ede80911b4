/*
 * Draws an optional background bitmap, then the timer_mask foreground with its pixel alphas
 * rewritten on every draw according to progress. The constructor decodes the mask and copies its
 * pixels into foregroundPixels. setProgress stores the value, converts it to an angle and
 * invalidates. onDraw calls maskBitmap, which edits that pixel array in place and builds a new
 * ARGB_8888 bitmap from it. The view measures to the foreground bitmap's size.
 */
package com.zenlador.videointerview.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.zenlador.videointerview.R;

/**
 *
 * 圆形进度条
 * ProgressWhell
 */
public class ProgressWhell extends View {

    private Bitmap backgroundBitmap = null;
    private Bitmap foregroundBitmap = null;

    private int[] foregroundPixels = null;
    private int[] workingPixels = null;

    private int bitmapWidth;
    private int bitmapHeight;

    private double angle;
    private int progress;

    public ProgressWhell(Context context, AttributeSet attrs) {
        super(context, attrs);

        setProgressForeground(R.drawable.timer_mask);

        bitmapWidth = foregroundBitmap.getWidth();
        bitmapHeight = foregroundBitmap.getHeight();

        // Create the pixel buffer
        foregroundPixels = new int[bitmapWidth * bitmapHeight];

        // Load the foreground pixels
        foregroundBitmap
                .getPixels(foregroundPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

    }

    public Bitmap maskBitmap(Bitmap bitmap, int alpha) {
        // workingPixels is the same array as foregroundPixels, so edits carry over between calls
        // instead of starting again from the decoded mask.
        workingPixels = foregroundPixels;

        // alpha arrives as a percentage and is scaled to 0 to 255. For example, 50 becomes 127 by
        // integer division, and onDraw's 0 stays 0.
        alpha = alpha * 255 / 100;

        for (int i = 0; i < workingPixels.length; i++) {
            // Coordinates count from 1. The centre uses half the width on both axes, so the mask
            // is treated as square.
            int y = i / bitmapWidth + 1;
            int x = i % bitmapWidth + 1;

            // k is the slope of the line through the centre at the current angle, and it is the
            // same for every pixel.
            double k = Math.tan(Math.PI / 180 * angle);
            double xx = bitmapWidth / 2.0;
            double yy = bitmapWidth / 2.0;
            // Pixels outside the inscribed circle get the given alpha.
            if ((x - xx) * (x - xx) + (y - yy) * (y - yy) > xx * xx) {
                workingPixels[i] = alpha << 24 | workingPixels[i] & 0x00ffffff;
                continue;
            }

            // Pixels whose lowest byte, the blue channel, is zero are left unchanged.
            if ((workingPixels[i] & 0x000000ff) == 0) {
                continue;
            }

            // A pixel becomes fully opaque in two cases. First: progress is 1 to 50, the pixel is
            // at or right of centre, and y is at most x times k plus yy times (1 minus k). Second:
            // progress is 51 to 100, the pixel is left of centre, and y is below that line value.
            // Every other pixel gets the given alpha.
            if ((progress <= 0 || progress > 50 || x < xx || y > x * k
                    + yy * (1 - k))
                    && (progress <= 50 || progress > 100 || !(x < xx && y < x
                    * k + yy * (1 - k)))) {

                workingPixels[i] = alpha << 24 | workingPixels[i] & 0x00ffffff;

            } else {
                workingPixels[i] = 0xff000000 | workingPixels[i] & 0x00ffffff;
            }

        }

        // The new bitmap takes the passed bitmap's width and height, which must match bitmapWidth
        // and bitmapHeight to fit the pixel array.
        return Bitmap.createBitmap(workingPixels, bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundBitmap != null)
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        // The masked copy replaces foregroundBitmap on every draw. Its alpha is 0, so pixels that
        // are not made opaque become fully transparent while keeping their colour.
        foregroundBitmap = maskBitmap(foregroundBitmap, 0);
        canvas.drawBitmap(foregroundBitmap, 0, 0, null);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(foregroundBitmap.getWidth(), foregroundBitmap.getHeight());

    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Maps 0 to 100 onto degrees from the top: 0 gives -90, 25 gives 0 and 50 gives 90.
        this.angle = (double) progress / 100 * 360 - 90;
        this.invalidate();
    }

    /**
     * The background setters do not invalidate, so a new bitmap shows at the next draw.
     */
    public void setProgressBackground(int resId) {

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), resId);

    }

    public void setProgressBackground(Bitmap bitmap) {

        backgroundBitmap = bitmap;

    }

    /**
     * The constructor calls this before reading the size and pixels. Calling it later changes the
     * bitmap but not foregroundPixels, which is what maskBitmap uses.
     */
    public void setProgressForeground(int resId) {

        foregroundBitmap = BitmapFactory.decodeResource(getResources(), resId);

    }
}
