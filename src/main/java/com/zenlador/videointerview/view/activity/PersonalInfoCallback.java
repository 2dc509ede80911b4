/*
 * Receives the personal info submission result for PersonalInfoActivity. Each callback first
 * dismisses the loading dialog. Errors and null results show the network-error toast, and a failed
 * result shows the server's message.
 */
package com.zenlador.videointerview.view.activity;

import android.content.Intent;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.module.network.ApiResult;
import com.zenlador.videointerview.module.task.SimpleTaskListener;
import com.zenlador.videointerview.module.task.TaskError;
import com.zenlador.videointerview.util.ToastUtil;

class PersonalInfoCallback extends SimpleTaskListener<Void, ApiResult> {
    final PersonalInfoActivity activity;

    PersonalInfoCallback(PersonalInfoActivity activity) {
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
                // Success opens WelcomeActivity without calling finish, so the personal info
                // screen stays on the back stack.
                Intent intent = new Intent(activity, WelcomeActivity.class);
                activity.startActivity(intent);
            } else {
                ToastUtil.showToast(result.getMessage());
            }
        } else {
            ToastUtil.showToast(R.string.network_error);
        }
    }
}
