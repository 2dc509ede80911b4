package com.zenlador.videointerview.view.activity;

import android.view.View;

import com.zenlador.videointerview.R;

class MobileFocusListener implements View.OnFocusChangeListener {
    final PersonalInfoActivity activity;

    MobileFocusListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // While the view has focus the mobile row is white with an indigo border. Otherwise it is
        // grey with a black10 border.
        if (hasFocus) {
            activity.mobileItemGroup.setBackgroundColor(activity.getResources().getColor(R.color.white));
            activity.mobileItemLayout.setBackgroundResource(R.drawable.shape_indigo_border);
        } else {
            activity.mobileItemGroup.setBackgroundColor(activity.getResources().getColor(R.color.font_gray));
            activity.mobileItemLayout.setBackgroundResource(R.drawable.shape_black10_border);
        }
    }
}
