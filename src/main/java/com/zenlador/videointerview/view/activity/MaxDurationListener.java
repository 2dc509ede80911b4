/*
 * Stops the recording when MediaRecorder reports that its maximum duration was reached, passing 2
 * to onRecordStop. Every other info code is ignored.
 */
package com.zenlador.videointerview.view.activity;

import android.media.MediaRecorder;

class MaxDurationListener implements MediaRecorder.OnInfoListener {
    final MediaRecordActivity activity;

    MaxDurationListener(MediaRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            activity.onRecordStop(2);
        }
    }
}
