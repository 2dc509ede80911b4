/*
 * Links the upload task to the upload screen by turning its progress and final reply into handler
 * messages, so views change only inside UploadHandler. A reply counts as success only when it
 * parses as JSON with code 0.
 */
package com.zenlador.videointerview.view.activity;

import android.os.Message;

import com.zenlador.videointerview.module.network.ApiResult;
import com.zenlador.videointerview.module.task.UploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UploadProgressCallback implements UploadCallback {
    final UploadVideoActivity activity;

    UploadProgressCallback(UploadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int percent) {
        // Message.obtain takes a message from the shared pool, and the percent travels in arg1.
        Message msg = Message.obtain();
        msg.what = UploadVideoActivity.PROGRESS_UPDATED;
        msg.arg1 = percent;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onResult(String s) {
        if (s != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(s);
            } catch (JSONException e) {
                // A reply that is not JSON, such as an error page, is a failed upload.
                activity.handler.sendEmptyMessage(UploadVideoActivity.UPLOAD_FAILED);
                return;
            }
            ApiResult result = new ApiResult();
            // optInt returns 0 when code is missing, so a JSON reply without a code counts as
            // success.
            result.setCode(jsonObject.optInt("code"));
            result.setMessage(jsonObject.optString("message"));
            if (result.getCode() == 0) {
                // The index advances before TASK_FINISHED is sent, so the handler already sees the
                // next file's index.
                activity.currentIndex++;
                activity.handler.sendEmptyMessage(UploadVideoActivity.TASK_FINISHED);
            } else {
                activity.handler.sendEmptyMessage(UploadVideoActivity.UPLOAD_FAILED);
            }
        } else {
            // A null reply is treated as a failed upload.
            activity.handler.sendEmptyMessage(UploadVideoActivity.UPLOAD_FAILED);
        }
    }
}
