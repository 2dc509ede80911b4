/*
 * Login-screen dialog button that opens UploadVideoActivity with no extras and leaves the login
 * screen open. The upload screen reads its questions from UserSession.
 */
package com.zenlador.videointerview.view.activity;

import android.content.DialogInterface;
import android.content.Intent;

class OpenUploadListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    OpenUploadListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, UploadVideoActivity.class);
        activity.startActivity(intent);
    }
}
