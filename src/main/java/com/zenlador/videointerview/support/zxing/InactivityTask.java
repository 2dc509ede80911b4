/*
 * Background task that finishes the timer's activity after five minutes unless it is cancelled
 * first.
 */
package com.zenlador.videointerview.support.zxing;

import android.os.AsyncTask;
import android.util.Log;

final class InactivityTask extends AsyncTask<Object, Object, Object> {

    final InactivityTimer timer;

    InactivityTask(InactivityTimer timer) {
        this.timer = timer;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        try {
            // 5分钟无操作则结束Activity
            Thread.sleep(5 * 60 * 1000L);
            Log.i(InactivityTimer.TAG, "Finishing activity due to inactivity");
            // Reached only if the full sleep ends; cancel(true) interrupts the sleep, and the
            // catch then skips finishing.
            timer.activity.finish();
        } catch (InterruptedException e) {
            // continue
        }
        return null;
    }

}
