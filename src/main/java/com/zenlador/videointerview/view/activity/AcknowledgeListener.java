/*
 * Handles the positive button of the upload screen's mobile-data warning dialog. Its click body is
 * empty, so choosing it starts no upload.
 */
package com.zenlador.videointerview.view.activity;

import android.content.DialogInterface;

class AcknowledgeListener implements DialogInterface.OnClickListener {
    final UploadVideoActivity activity;

    AcknowledgeListener(UploadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
