/*
 * Receives the login request's outcome for LoginActivity and decides where the user goes next.
 * Both callbacks first dismiss the loading dialog. Errors and null results show the network-error
 * toast, and a failed result shows the server's message. On success it records an analytics event,
 * stores the token, and keeps the returned LoginDto on the activity and in UserSession. It then
 * either shows the resume dialog or moves on to PersonalInfoActivity.
 */
package com.zenlador.videointerview.view.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.controller.event.EventNames;
import com.zenlador.videointerview.controller.dto.LoginDto;
import com.zenlador.videointerview.controller.userInfo.UserSession;
import com.zenlador.videointerview.module.network.ApiResult;
import com.zenlador.videointerview.module.storage.PrefsManager;
import com.zenlador.videointerview.module.storage.VideoCacheManager;
import com.zenlador.videointerview.module.task.SimpleTaskListener;
import com.zenlador.videointerview.module.task.TaskError;
import com.zenlador.videointerview.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

class LoginCallback extends SimpleTaskListener<Void, ApiResult> {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(TaskError error) {
        super.onError(error);
        activity.loadingDialog.dismiss();

        ToastUtil.showToast(R.string.network_error);
    }

    @Override
    public void onResult(ApiResult result) {
        super.onResult(result);
        activity.loadingDialog.dismiss();

        if (result != null) {
            if (result.isSuccess()) {
                // fromScan chooses which of the two analytics events counts this login.
                if (activity.fromScan) {
                    MobclickAgent.onEvent(activity.getApplicationContext(), EventNames.loginSuccessByScan);
                } else {
                    MobclickAgent.onEvent(activity.getApplicationContext(), EventNames.loginSuccessByInput);
                }
                // The login code, scanned or typed, is stored as the token.
                PrefsManager.getInstance().putString("token", activity.loginCode);
                activity.loginDto = (LoginDto) result.getData();
                UserSession.saveLoginData(activity.loginDto);

                // When every question already has a recording, the resume dialog is shown and the
                // login screen stays open.
                if (VideoCacheManager.getInstance().allQuestionsRecorded(activity.loginDto.getQuestions())) {
                    activity.resumeUploadDialog.show();
                } else {
                    // Otherwise the logo is preloaded only when the logo value is non-empty, and
                    // the DTO goes to PersonalInfoActivity under DATA. finish then removes the
                    // login screen from the back stack.
                    if (!TextUtils.isEmpty(activity.loginDto.getLogo())) {
                        activity.preloadLogo(activity.loginDto.getLogo());
                    }
                    Intent intent = new Intent(activity, PersonalInfoActivity.class);
                    intent.putExtra("DATA", activity.loginDto);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                ToastUtil.showToast(result.getMessage());
            }
        } else {
            ToastUtil.showToast(R.string.network_error);
        }
    }
}
