/*
 * Draws a circular progress indicator: a rim ring with contour lines on both edges, a bar arc, a
 * filled centre circle and centred multi-line text. The constructor reads styling from the
 * ProgressWheel XML attributes once. onSizeChanged then computes the drawing rectangles and
 * configures the paints, and onDraw reads both. When not spinning, progress is a sweep in degrees
 * drawn from the top; when spinning, a bar of barLength degrees starts at progress. SpinHandler
 * shares the spinning, progress, spinSpeed and delayMillis fields and repaints on each message.
 */
package com.zenlador.videointerview.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zenlador.videointerview.R;

public class ProgressWheel extends View {
    /**
     * Selects which arc onDraw draws. setProgress clears it, and SpinHandler keeps advancing
     * progress and rescheduling only while it is set.
     */
    boolean spinning = false;
    /**
     * On each message, repaints the view and, while spinning, advances progress.
     */
    Handler spinHandler = new SpinHandler(this);
    /**
     * Last size passed to onSizeChanged. updateLayout centres a square of the smaller side inside
     * it.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * updateLayout recomputes both radii, so these starting values hold only until the first size
     * change.
     */
    private int outerRadius = 100;
    private int circleRadius = 80;
    /**
     * Degrees. When not spinning it is the bar's sweep; when spinning it is the bar's start,
     * measured from the top.
     */
    int progress = 0;
    private int barLength = 60;
    private int barWidth = 20;
    private int rimWidth = 20;
    private int textSize = 20;
    private float contourWidth = 0;
    private int outerRimWidth = 20;
    /**
     * Content insets: padding plus half of the spare space on the longer side. The overridden
     * getPadding methods return these values.
     */
    private int contentTop = 0;
    private int contentBottom = 0;
    private int contentLeft = 0;
    private int contentRight = 0;
    /**
     * Colours are ARGB ints. contourColor starts equal to barColor's default, and each can be
     * overridden by an XML attribute.
     */
    private int barColor = 0xAA000000;
    private int contourColor = barColor;
    private int circleColor = Color.TRANSPARENT;
    private int rimColor = 0xAADDDDDD;
    private int textColor = Color.BLACK;
    private int innerRimColor = 0xAA8E8E8E;
    /**
     * updatePaints configures these paints from the fields; onDraw only reads them.
     */
    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint contourPaint = new Paint();
    private Paint innerRimPaint = new Paint();
    /**
     * Rebuilt by updateLayout. innerRect is the path of the bar and rim, and the two rim
     * rectangles trace the contour lines outside and inside the rim.
     */
    private RectF outerRect = new RectF();
    private RectF innerRect = new RectF();
    private RectF rimOuterRect = new RectF();
    private RectF rimInnerRect = new RectF();
    /**
     * spinSpeed is the degrees added per spin message, and delayMillis is the pause in
     * milliseconds between those messages.
     */
    int spinSpeed = 2;
    int delayMillis = 0;
    private String text = "";
    /**
     * The text split on newlines; onDraw draws one entry per line, and the empty default array
     * draws nothing.
     */
    private String[] lines = new String[0];
    private Context context;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.parseAttributes(context
                .obtainStyledAttributes(attrs, R.styleable.ProgressWheel));
    }

    /**
     * Copies the colour and width fields into the six Paint objects. It runs only from
     * onSizeChanged, so colour and width setters called later take effect at the next size change.
     */
    private void updatePaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setStyle(Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        contourPaint.setColor(contourColor);
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Style.STROKE);
        contourPaint.setStrokeWidth(contourWidth);
        innerRimPaint.setColor(this.innerRimColor);
        innerRimPaint.setAntiAlias(true);
        innerRimPaint.setStyle(Style.STROKE);
        innerRimPaint.setStrokeWidth(outerRimWidth);
    }

    /**
     * Reads each styled attribute with the current field value as its default, so unset attributes
     * keep the built-in values. It then recycles the TypedArray, which must not be used
     * afterwards.
     */
    private void parseAttributes(TypedArray a) {
        this.barWidth = (int) a.getDimension(R.styleable.ProgressWheel_barWidth, this.barWidth);
        this.rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_rimWidth, this.rimWidth);
        this.outerRimWidth = (int) a.getDimension(R.styleable.ProgressWheel_outerRimWidth, this.outerRimWidth);
        // spinSpeed is read as a dimension and truncated, so a dp value is scaled by screen
        // density before becoming degrees per step.
        this.spinSpeed = (int) a.getDimension(R.styleable.ProgressWheel_spinSpeed, this.spinSpeed);
        this.delayMillis = a.getInteger(R.styleable.ProgressWheel_delayMillis, this.delayMillis);

        // Negative delays are clamped to zero.
        if (this.delayMillis < 0) {
            this.delayMillis = 0;
        }
        this.barColor = a.getColor(R.styleable.ProgressWheel_barColor, this.barColor);

        this.barLength = (int) a.getDimension(R.styleable.ProgressWheel_barLength, this.barLength);
        this.textSize = (int) a.getDimension(R.styleable.ProgressWheel_textSize, this.textSize);
        this.textColor = a.getColor(R.styleable.ProgressWheel_textColor, this.textColor);
        // setText runs only when the attribute is present, so the empty default lines stay
        // otherwise.
        if (a.hasValue(R.styleable.ProgressWheel_text)) {
            this.setText(a.getString(R.styleable.ProgressWheel_text));
        }
        this.rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, this.rimColor);
        this.innerRimColor = a.getColor(R.styleable.ProgressWheel_innerRimColor, this.innerRimColor);
        this.circleColor = a.getColor(R.styleable.ProgressWheel_circleColor, this.circleColor);
        this.contourColor = a.getColor(R.styleable.ProgressWheel_contourColor, this.contourColor);
        this.contourWidth = a.getDimension(R.styleable.ProgressWheel_contourSize, this.contourWidth);
        a.recycle();
    }

    /**
     * Centres a square of side min(width, height) in the view and builds the drawing rectangles
     * from it. For example, 300 by 200 with no padding leaves 100 horizontal space, giving left
     * and right insets of 50 around a 200-pixel square.
     */
    private void updateLayout() {
        int w = viewWidth;
        int h = viewHeight;
        int viewSize = Math.min(w, h);
        int horizontalSpace = w - viewSize;
        int verticalSpace = h - viewSize;
        // super.getPaddingTop and its siblings read the real padding, because this class overrides
        // the plain getters to return the content insets.
        contentTop = super.getPaddingTop() + verticalSpace / 2;
        contentBottom = super.getPaddingBottom() + verticalSpace / 2;
        contentLeft = super.getPaddingLeft() + horizontalSpace / 2;
        contentRight = super.getPaddingRight() + horizontalSpace / 2;
        // Right and bottom edges come from getLayoutParams().width and height, not from viewWidth
        // and viewHeight. The rectangles therefore match the view only when the layout params hold
        // exact pixel sizes.
        outerRect = new RectF(contentLeft, contentTop, getLayoutParams().width - contentRight, getLayoutParams().height - contentBottom);
        // innerRect is outerRect inset by barWidth on every side.
        innerRect = new RectF(contentLeft + barWidth, contentTop + barWidth, getLayoutParams().width - contentRight - barWidth, getLayoutParams().height - contentBottom - barWidth);
        // The rim rectangles sit half the rim width plus half the contour width inside and outside
        // innerRect's path, so the contour strokes land on the rim's edges. For example, rimWidth
        // 20 with contourWidth 0 puts them 10 pixels either side.
        rimInnerRect = new RectF(innerRect.left + rimWidth / 2.0f + contourWidth / 2.0f, innerRect.top + rimWidth / 2.0f + contourWidth / 2.0f, innerRect.right - rimWidth / 2.0f - contourWidth / 2.0f, innerRect.bottom - rimWidth / 2.0f - contourWidth / 2.0f);
        rimOuterRect = new RectF(innerRect.left - rimWidth / 2.0f - contourWidth / 2.0f, innerRect.top - rimWidth / 2.0f - contourWidth / 2.0f, innerRect.right + rimWidth / 2.0f + contourWidth / 2.0f, innerRect.bottom + rimWidth / 2.0f + contourWidth / 2.0f);
        // outerRadius is derived from the layout width alone. circleRadius is outerRadius minus
        // barWidth, plus 1.
        this.outerRadius = (getLayoutParams().width - contentRight - barWidth) / 2;
        this.circleRadius = this.outerRadius - barWidth + 1;
    }

    public int getBarColor() {
        return this.barColor;
    }

    public int getBarLength() {
        return this.barLength;
    }

    public int getBarWidth() {
        return this.barWidth;
    }

    public int getCircleColor() {
        return this.circleColor;
    }

    public int getCircleRadius() {
        return this.circleRadius;
    }

    public int getDelayMillis() {
        return this.delayMillis;
    }

    /**
     * Returns the content inset, which includes the centring space as well as the real padding.
     */
    public int getPaddingBottom() {
        return this.contentBottom;
    }

    public int getPaddingLeft() {
        return this.contentLeft;
    }

    public int getPaddingRight() {
        return this.contentRight;
    }

    public int getPaddingTop() {
        return this.contentTop;
    }

    public int getRimColor() {
        return this.rimColor;
    }

    public int getRimWidth() {
        return this.rimWidth;
    }

    public int getSpinSpeed() {
        return this.spinSpeed;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getTextSize() {
        return this.textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A start and sweep of 360 draw a full circle. The rim goes along innerRect, then the
        // contour lines go on the rim's outer and inner edges.
        canvas.drawArc(this.innerRect, 360, 360, false, this.rimPaint);
        canvas.drawArc(this.rimOuterRect, 360, 360, false, this.contourPaint);
        canvas.drawArc(this.rimInnerRect, 360, 360, false, this.contourPaint);

        // Spinning draws a fixed-length bar whose start follows progress, shifted by -90 so that 0
        // is at the top. Otherwise the bar sweeps progress degrees clockwise from the top, so
        // progress 90 fills a quarter ring.
        if (this.spinning) {
            canvas.drawArc(this.innerRect, progress - 90, barLength, false, this.barPaint);
        } else {
            canvas.drawArc(this.innerRect, -90, progress, false,
                    this.barPaint);
        }
        // The centre circle sits at innerRect's centre, measured from the content insets plus
        // barWidth, and is filled with circleColor, which is transparent by default.
        canvas.drawCircle(this.innerRect.width() / 2 + this.barWidth + this.contentLeft, this.innerRect.height() / 2 + this.barWidth + this.contentTop, this.circleRadius, this.circlePaint);

        // Text height is descent minus ascent. Offsetting the baseline by half that height minus
        // the descent centres one line on a y coordinate.
        float textHeight = this.textPaint.descent() - this.textPaint.ascent();
        float verticalTextOffset = textHeight / 2 - this.textPaint.descent();
        // Lines are stacked one text height apart, the block centred vertically.
        float lineY = this.getHeight() / 2 + verticalTextOffset - (this.lines.length - 1) * textHeight / 2;
        // For example, with three lines the first baseline starts one text height above the
        // centre, so the middle line sits on the centre.
        for (String line : this.lines) {
            // Each line is centred horizontally by subtracting half its measured width.
            float horizontalTextOffset = this.textPaint.measureText(line) / 2;
            canvas.drawText(line, this.getWidth() / 2 - horizontalTextOffset,
                    lineY, this.textPaint);
            lineY += textHeight;
        }

    }

    /**
     * setProgress state. lastProgress is where the previous call ended, targetProgress is the
     * requested value, and progressOffset is an eased value capped at 300.
     */
    private int progressOffset = 0;
    private int lastProgress = 0;
    private int targetProgress = 0;

    /**
     * Layout rectangles and paints are refreshed only here, and both are refreshed before
     * invalidate asks for the redraw that uses them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        this.updateLayout();
        this.updatePaints();
        this.invalidate();
    }

    private int requestedHeight = 0;

    public void setHeight(int pixel) {
        this.requestedHeight = pixel;
    }

    /**
     * The plain setters below store the value only, and none of them calls invalidate.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public void setBarLength(int barLength) {
        this.barLength = barLength;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setPaddingBottom(int contentBottom) {
        this.contentBottom = contentBottom;
    }

    public void setPaddingLeft(int contentLeft) {
        this.contentLeft = contentLeft;
    }

    public void setPaddingRight(int contentRight) {
        this.contentRight = contentRight;
    }

    public void setPaddingTop(int contentTop) {
        this.contentTop = contentTop;
    }

    /**
     * Moves progress from lastProgress to the new value in ten equal integer steps on the calling
     * thread. Each step sleeps 20 ms and posts a message to spinHandler, whose handling
     * invalidates the view, so the call blocks for about 200 ms. For example, 0 to 50 steps
     * through 5, 10 and so on up to 50, and 0 to 7 gives 0, 1, 2, 2, 3 and so on.
     */
    public void setProgress(int progress) {
        this.spinning = false;
        this.progress = progress;
        this.targetProgress = progress;
        for (int i = 1; i <= 10; i++) {
            this.progress = lastProgress + (targetProgress - lastProgress) * i / 10;
            // A step that has not moved skips the easing. This also avoids dividing by zero when
            // the target equals lastProgress.
            if (this.progress - lastProgress != 0) {
                double k = 1.0 * (this.progress - lastProgress) / (targetProgress - lastProgress);
                // (-k*k + 2k)/k reduces to 2 - k, so the offset is progress times (2 - k), capped
                // at 300. For example, step 5 of 0 to 100 has k 0.5 and progress 50, which gives
                // 75.
                progressOffset = (int) ((-1.0 * k * k + 2.0 * k) / k * this.progress);
                if (progressOffset > 300) {
                    progressOffset = 300;
                }
            }
            SystemClock.sleep(20);
            spinHandler.sendEmptyMessage(0);
        }
        // The next call starts its steps from here.
        lastProgress = this.progress;

    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
    }

    public void setRimShader(Shader shader) {
        this.rimPaint.setShader(shader);
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
    }

    public void setSpinSpeed(int spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    /**
     * An empty string splits into one empty line, unlike the empty default array.
     */
    public void setText(String text) {
        this.text = text;
        this.lines = this.text.split("\n");

    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

}
