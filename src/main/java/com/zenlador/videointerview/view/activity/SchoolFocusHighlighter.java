/*
 * Swaps the school row's look on each focus change by writing to the activity's schoolItemGroup
 * and schoolItemLayout fields, so those views must be bound before the listener fires.
 */
package com.zenlador.videointerview.view.activity;

import android.view.View;

import com.zenlador.videointerview.R;

/**
 * 输入焦点高亮显示监听器
 */
class SchoolFocusHighlighter implements View.OnFocusChangeListener {
    final PersonalInfoActivity activity;

    SchoolFocusHighlighter(PersonalInfoActivity act) {
        this.activity = act;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focused: black_5 background with the input_focus_bg frame. Unfocused: black_8 with the
        // plain input_bg frame.
        if (hasFocus) {
            activity.schoolItemGroup.setBackgroundColor(activity.getResources().getColor(R.color.black_5));
            activity.schoolItemLayout.setBackgroundResource(R.drawable.input_focus_bg);
        } else {
            activity.schoolItemGroup.setBackgroundColor(activity.getResources().getColor(R.color.black_8));
            activity.schoolItemLayout.setBackgroundResource(R.drawable.input_bg);
        }
    }
}
