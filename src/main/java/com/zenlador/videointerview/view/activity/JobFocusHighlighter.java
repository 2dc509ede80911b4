/*
 * Changes the job input row's look as focus comes and goes. While focused, the outer group gets
 * the black_5 colour and the inner layout gets the input_focus_bg frame; losing focus restores
 * black_8 and input_bg.
 */
package com.zenlador.videointerview.view.activity;

import android.view.View;

import com.zenlador.videointerview.R;

class JobFocusHighlighter implements View.OnFocusChangeListener {
    final PersonalInfoActivity activity;

    JobFocusHighlighter(PersonalInfoActivity act) {
        this.activity = act;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Both branches set both views, so each focus change fully replaces the previous look.
        if (hasFocus) {
            activity.jobItemGroup.setBackgroundColor(activity.getResources().getColor(R.color.black_5));
            activity.jobItemLayout.setBackgroundResource(R.drawable.input_focus_bg);
        } else {
            activity.jobItemGroup.setBackgroundColor(activity.getResources().getColor(R.color.black_8));
            activity.jobItemLayout.setBackgroundResource(R.drawable.input_bg);
        }
    }
}
