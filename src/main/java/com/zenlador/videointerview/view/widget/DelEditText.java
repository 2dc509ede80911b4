/*
 * An EditText that shows a clear icon at its right edge while it is focused and holds text, and an
 * idle icon otherwise; releasing a touch over that icon's strip clears the text. The focus and
 * text callbacks record state and call updateDrawables, which picks the icon. setCompoundDrawables
 * is overridden to load both icons and remember the other three sides, while the right drawable
 * passed in is dropped. Icons reach the view through super.setCompoundDrawables.
 */
package com.zenlador.videointerview.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zenlador.videointerview.R;

public class DelEditText extends EditText {

    private Drawable currentDrawable;

    private Drawable leftDrawable;
    private Drawable topDrawable;
    private Drawable bottomDrawable;
    private Drawable clearDrawable;
    private Drawable idleDrawable;

    private Rect  drawableBounds;

    private String text;
    private boolean focused = false;

    public DelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelEditText(Context context) {
        super(context);
    }

    /**
     * Relies on setCompoundDrawables having loaded clearDrawable and idleDrawable first.
     */
    private void updateDrawables() {
        // The clear icon needs both conditions: text present and focus held.
        if (!TextUtils.isEmpty(text) && focused) {
            currentDrawable = clearDrawable;
        }  else {
            currentDrawable = idleDrawable;
        }

        // Bounds use the icon's minimum size; onTouchEvent reads these bounds to size the tap
        // strip.
        currentDrawable.setBounds(0, 0, currentDrawable.getMinimumWidth(), currentDrawable.getMinimumHeight());
        super.setCompoundDrawables(leftDrawable, topDrawable, currentDrawable, bottomDrawable);
    }

    @Override
    protected void finalize() throws Throwable {
        currentDrawable = null;
        drawableBounds  = null;
        super.finalize();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The field is set before recomputing because updateDrawables reads it.
        this.focused = focused;
        updateDrawables();
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        this.text = text.toString();
        updateDrawables();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up event is checked, so a tap counts where it is released.
        if (event.getAction() == MotionEvent.ACTION_UP && currentDrawable != null) {
            drawableBounds = currentDrawable.getBounds();
            int x = (int) event.getX();
            int y = (int) event.getY();

            // The hit strip is as wide as the icon and sits at the view's right edge. For example,
            // a 300-pixel-wide view with a 40-pixel icon clears for x from 260.
            if (x >= (getRight()- getLeft() - (drawableBounds.right - drawableBounds.left)) && !TextUtils.isEmpty(getText()) && currentDrawable == clearDrawable) {
                setText("");
                // Changing the event to a cancel makes the superclass treat it as an aborted
                // gesture instead of a completed tap.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Both icons are reloaded on every call. The right argument is not stored, because
        // updateDrawables supplies the right-hand icon.
        clearDrawable = getResources().getDrawable(R.drawable.com_clear_icon_2);
        idleDrawable = getResources().getDrawable(R.drawable.com_clear_idle);

        this.leftDrawable = left;
        this.topDrawable = top;
        this.bottomDrawable = bottom;
    }
}
