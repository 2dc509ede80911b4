/*
 * Takes the education entry chosen through a DataSelectListener, shows its name in the activity's
 * education text and stores its id on the activity's userInfo.
 */
package com.zenlador.videointerview.view.activity;

import com.zenlador.videointerview.controller.dto.DataDto;
import com.zenlador.videointerview.controller.userInfo.DataSelectListener;

class UserInfoEducationCallback implements DataSelectListener {
    final PersonalInfoActivity activity;

    UserInfoEducationCallback(PersonalInfoActivity act) {
        this.activity = act;
    }

    @Override
    public void onDataSelected(final DataDto dataDto) {
        activity.educationText.setText(dataDto.getName());
        // The userInfo keeps the id, not the name that is shown.
        activity.userInfo.setEducation(dataDto.getId());
    }
}
