/*
 * Writes remaining-time text, formatted on the timer thread, into the player screen's time label
 * on the UI thread.
 */
package com.zenlador.videointerview.view.activity;

class PlaybackTimeRunnable implements Runnable {
    final PlaybackTimerTask task;
    final String time;

    PlaybackTimeRunnable(PlaybackTimerTask task, String time) {
        this.task = task;
        this.time = time;
    }

    @Override
    public void run() {
        task.activity.timeText.setText(time);
    }
}
