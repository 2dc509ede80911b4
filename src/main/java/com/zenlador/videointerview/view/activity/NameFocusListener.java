/*
 * Highlights the name row of the personal info form while the watched field has focus.
 */
package com.zenlador.videointerview.view.activity;

import android.view.View;

import com.zenlador.videointerview.R;

class NameFocusListener implements View.OnFocusChangeListener {
    final PersonalInfoActivity activity;

    NameFocusListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus gives the group a white background and the inner layout an indigo border.
        // Losing it restores the grey background and the black10 border.
        if (hasFocus) {
            activity.nameItemGroup.setBackgroundColor(activity.getResources().getColor(R.color.white));
            activity.nameItemLayout.setBackgroundResource(R.drawable.shape_indigo_border);
        } else {
            activity.nameItemGroup.setBackgroundColor(activity.getResources().getColor(R.color
                    .font_gray));
            activity.nameItemLayout.setBackgroundResource(R.drawable.shape_black10_border);
        }
    }
}
