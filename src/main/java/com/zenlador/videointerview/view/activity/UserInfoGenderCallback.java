/*
 * Shows the chosen gender entry's name in the activity's gender text and records that entry's id
 * in the activity's userInfo.
 */
package com.zenlador.videointerview.view.activity;

import com.zenlador.videointerview.controller.dto.DataDto;
import com.zenlador.videointerview.controller.userInfo.DataSelectListener;

/**
 * 回调显示选中的性别
 */
class UserInfoGenderCallback implements DataSelectListener {
    final PersonalInfoActivity activity;

    UserInfoGenderCallback(PersonalInfoActivity act) {
        this.activity = act;
    }

    @Override
    public void onDataSelected(final DataDto dataDto) {
        activity.genderText.setText(dataDto.getName());
        // The shown text and the stored id both come from the same DataDto.
        activity.userInfo.setGender(dataDto.getId());
    }
}
