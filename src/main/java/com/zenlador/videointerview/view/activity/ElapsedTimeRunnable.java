/*
 * Carries text formatted on the timer thread over to the UI thread, where run writes it into the
 * recording screen's elapsed-time label.
 */
package com.zenlador.videointerview.view.activity;

class ElapsedTimeRunnable implements Runnable {
    final ElapsedTimerTask task;
    final String time;

    ElapsedTimeRunnable(ElapsedTimerTask task, String timeText) {
        this.task = task;
        this.time = timeText;
    }

    @Override
    public void run() {
        task.activity.timerText.setText(time);
    }
}
