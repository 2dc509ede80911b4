package com.zenlador.videointerview.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

class OpenPersonalInfoListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    OpenPersonalInfoListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mirrors LoginCallback's branch for not-all-recorded: it preloads the logo only with a
        // non-empty logo, passes loginDto under "DATA" and closes the login screen.
        if (!TextUtils.isEmpty(activity.loginDto.getLogo())) {
            activity.preloadLogo(activity.loginDto.getLogo());
        }
        Intent intent = new Intent(activity, PersonalInfoActivity.class);
        intent.putExtra("DATA", activity.loginDto);
        activity.startActivity(intent);
        activity.finish();
    }
}
