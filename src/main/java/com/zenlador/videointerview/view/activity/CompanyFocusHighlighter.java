package com.zenlador.videointerview.view.activity;

import android.view.View;

import com.zenlador.videointerview.R;

/**
 * Same focus highlighting as SchoolFocusHighlighter, applied to the company row: black_5 with the
 * focused frame while focused, black_8 with the plain frame otherwise.
 */
class CompanyFocusHighlighter implements View.OnFocusChangeListener {
    final PersonalInfoActivity activity;

    CompanyFocusHighlighter(PersonalInfoActivity act) {
        this.activity = act;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.companyItemGroup.setBackgroundColor(activity.getResources().getColor(R.color.black_5));
            activity.companyItemLayout.setBackgroundResource(R.drawable.input_focus_bg);
        } else {
            activity.companyItemGroup.setBackgroundColor(activity.getResources().getColor(R.color.black_8));
            activity.companyItemLayout.setBackgroundResource(R.drawable.input_bg);
        }
    }
}
