/*
 * Timer task that measures how long the current recording has run. It formats that time with the
 * shared SimpleDateFormat and hands the text to the UI thread through ElapsedTimeRunnable.
 */
package com.zenlador.videointerview.view.activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

class ElapsedTimerTask extends TimerTask {
    final MediaRecordActivity activity;
    final SimpleDateFormat timeFormat;

    ElapsedTimerTask(MediaRecordActivity activity, SimpleDateFormat timeFormat) {
        this.activity = activity;
        this.timeFormat = timeFormat;
    }

    @Override
    public void run() {
        // Nothing is posted before recordStartTime is set or while not recording, so the label
        // keeps its last value.
        if (activity.recordStartTime > 0 && activity.recording) {
            long elapsed = System.currentTimeMillis() - activity.recordStartTime;
            Date date = new Date(elapsed);
            final String timeText = timeFormat.format(date);
            activity.runOnUiThread(new ElapsedTimeRunnable(this, timeText));
        }
    }
}
