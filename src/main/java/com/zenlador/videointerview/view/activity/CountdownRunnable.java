/*
 * Background loop that drives the recording countdown by posting messages to the activity's
 * handler once per second.
 */
package com.zenlador.videointerview.view.activity;

class CountdownRunnable implements Runnable {
    final MediaRecordActivity activity;

    CountdownRunnable(MediaRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // ticks once a second: 200 while counting down, 300 once the countdown reached zero
        while (activity.ready && activity.countdownSeconds >= 0) {
            if (activity.countdownSeconds > 0) {
                activity.handler.sendEmptyMessage(200);
            } else {
                activity.handler.sendEmptyMessage(300);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt only cuts the wait short, and the loop carries on.
                e.printStackTrace();
            }
        }
    }
}
