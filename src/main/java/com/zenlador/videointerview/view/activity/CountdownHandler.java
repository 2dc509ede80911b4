/*
 * Applies the ticks that CountdownRunnable posts. Message 200 updates the tip and switcher text
 * and uses up one second. Message 300 starts recording once the count reaches zero.
 */
package com.zenlador.videointerview.view.activity;

import android.os.Handler;
import android.os.Message;

import com.zenlador.videointerview.R;

class CountdownHandler extends Handler {
    final MediaRecordActivity activity;

    CountdownHandler(MediaRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                activity.tipText.setText(activity.getResources().getString(R.string.tip_countdown,
                        activity.countdownSeconds));
                // The large switcher digit appears only for the last ten seconds. At 12, only the
                // tip text changes.
                if (activity.countdownSeconds <= 10) {
                    activity.textSwitcher.setText(String.valueOf(activity.countdownSeconds));
                }

                activity.countdownSeconds--;
                break;
            case 300:
                // Message 300 keeps arriving every second while the count sits at zero. This check
                // keeps startRecording to a single call and skips it while the activity is
                // finishing.
                if (!activity.recording && !activity.isFinishing()) {
                    activity.startRecording();
                }
                break;
        }
    }
}
