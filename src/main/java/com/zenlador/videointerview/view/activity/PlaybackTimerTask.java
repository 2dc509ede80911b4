/*
 * Timer task that shows how much of the video is left while it plays. It hands the formatted text
 * to the UI thread through PlaybackTimeRunnable.
 */
package com.zenlador.videointerview.view.activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

class PlaybackTimerTask extends TimerTask {
    final MediaPlayActivity activity;
    final SimpleDateFormat timeFormat;

    PlaybackTimerTask(MediaPlayActivity activity, SimpleDateFormat timeFormat) {
        this.activity = activity;
        this.timeFormat = timeFormat;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            int currentPosition = activity.mediaPlayer.getCurrentPosition();
            // Remaining time is duration minus position, in milliseconds. For example, 90000 and
            // 30500 give 59500. A negative value, once the position passes the duration, posts
            // nothing.
            long leftTime = activity.duration - currentPosition;
            if (leftTime >= 0) {
                Date date = new Date(leftTime);
                final String timeText = timeFormat.format(date);
                activity.runOnUiThread(new PlaybackTimeRunnable(this, timeText));
            }
        }
    }
}
