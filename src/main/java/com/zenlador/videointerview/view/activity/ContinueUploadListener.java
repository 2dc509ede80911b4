/*
 * Handles the negative button of the mobile-data warning dialog. Choosing to continue starts the
 * upload through prepareUpload and skips the Wi-Fi check.
 */
package com.zenlador.videointerview.view.activity;

import android.content.DialogInterface;
import android.util.Log;

class ContinueUploadListener implements DialogInterface.OnClickListener {
    final UploadVideoActivity activity;

    ContinueUploadListener(UploadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.e("aa", "onclick");
        activity.prepareUpload();
    }
}
