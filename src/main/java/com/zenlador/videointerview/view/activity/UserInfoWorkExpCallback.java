/*
 * Applies a work-experience pick. The label shows the DataDto's name while the profile keeps its
 * id.
 */
package com.zenlador.videointerview.view.activity;

import com.zenlador.videointerview.controller.dto.DataDto;
import com.zenlador.videointerview.controller.userInfo.DataSelectListener;

class UserInfoWorkExpCallback implements DataSelectListener {
    final PersonalInfoActivity activity;

    UserInfoWorkExpCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataSelected(DataDto data) {
        activity.workExpText.setText(data.getName());
        activity.userInfo.setWorkexp(data.getId());
    }
}
