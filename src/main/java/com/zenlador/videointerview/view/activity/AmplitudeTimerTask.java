/*
 * Timer task that shows the recorder's current loudness on the progress wheel of the recording
 * screen.
 */
package com.zenlador.videointerview.view.activity;

import java.util.TimerTask;

class AmplitudeTimerTask extends TimerTask {
    final MediaRecordActivity activity;

    AmplitudeTimerTask(MediaRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Multiplies before dividing, so the peak since the last call maps from 0..32767 to
        // 0..300. For example, 16384 gives 150.
        int amplitude = activity.mediaRecorder.getMaxAmplitude() * 300 / 32767;
        activity.progressWheel.setProgress(amplitude);

    }
}
