/*
 * Applies upload events to the upload screen. It runs on the thread whose looper the handler was
 * created with, which is where UploadProgressCallback's messages land. A progress message turns
 * one file's percent into an overall percent. A finished message either starts the next file or
 * completes the session. A failure message brings the action button back so the user can try
 * again.
 */
package com.zenlador.videointerview.view.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.controller.event.EventNames;
import com.zenlador.videointerview.module.storage.VideoCacheManager;
import com.zenlador.videointerview.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

class UploadHandler extends Handler {
    final UploadVideoActivity activity;

    UploadHandler(UploadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UploadVideoActivity.PROGRESS_UPDATED:
                int localPercent = msg.arg1;

                // The overall percent adds the share of files already sent to this file's percent
                // scaled by 1/questionCount. With 4 questions, currentIndex 1 and 60 percent, 25 +
                // 60 * 0.25 gives 40.
                int totalPercent = activity.baseProgress + (int) (localPercent * activity.progressPerItem);

                activity.progressWheel.setProgress(totalPercent);
                activity.percentText.setText(totalPercent + "%");
                Log.i("sdf", "progress" + totalPercent);
                break;

            case UploadVideoActivity.TASK_FINISHED:
                // The callback has already advanced currentIndex, so this compares the next file's
                // index with the count.
                if (activity.currentIndex < activity.questionCount) {
                    activity.uploadCurrent();
                } else {
                    MobclickAgent.onEvent(activity.getApplicationContext(), EventNames.finishUploadVideo);
                    activity.progressWheel.setProgress(100);
                    activity.percentText.setText("100%");
                    activity.statusText.setText("上传成功");
                    // State 2 makes the next tap on the action button go to LoginActivity. The
                    // cache is cleared only after the last file is reported done.
                    activity.uploadState = 2;
                    // The isShowing check keeps the confirmation from being shown again while it
                    // is already up.
                    if (!activity.confirmDialog.isShowing()) {
                        activity.confirmDialog.show();
                    }
                    activity.actionButton.setVisibility(View.VISIBLE);
                    activity.actionButton.setText("退出");
                    activity.actionButton.setTextColor(activity.getResources().getColor(R.color.actionbar_green));
                    VideoCacheManager.getInstance().clearCache();
                }
                break;

            case UploadVideoActivity.UPLOAD_FAILED:
                // State 0 lets a tap on the action button call checkNetworkAndUpload again.
                activity.uploadState = 0;
                activity.statusText.setText("上传失败");
                ToastUtil.showToast("网络异常，请重新上传");
                activity.actionButton.setVisibility(View.VISIBLE);
                activity.actionButton.setTextColor(activity.getResources().getColor(R.color.actionbar_green));
                break;
            default:
                break;
        }
    }
}
