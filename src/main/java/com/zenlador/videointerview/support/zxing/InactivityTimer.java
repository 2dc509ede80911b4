/*
 * Finishes an activity after a period with no activity by running one InactivityTask at a time.
 * startTask restarts the countdown. The activity's onPause, onResume and onStop drive cancelling,
 * restarting and receiver registration.
 */
package com.zenlador.videointerview.support.zxing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 无操作计时器，超时后结束Activity
 */
public final class InactivityTimer {

    static final String TAG = InactivityTimer.class.getSimpleName();

    final Activity activity;
    private final BroadcastReceiver powerStatusReceiver;
    private InactivityTask inactivityTask;
    private final AsyncTaskExecInterface asyncExecutor;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        asyncExecutor = new AsyncTaskExecFactory().build();
        powerStatusReceiver = new PowerStatusReceiver(this);
        startTask();
    }

    /**
     * Cancelling with interrupt stops a sleeping task before it can finish the activity.
     */
    final synchronized void cancelTask() {
        InactivityTask task = inactivityTask;
        if (task != null) {
            task.cancel(true);
            inactivityTask = null;
        }
    }

    /**
     * Cancels any pending task first, so at most one countdown runs; synchronized keeps two
     * callers from both starting one.
     */
    public synchronized void startTask() {
        cancelTask();
        inactivityTask = new InactivityTask(this);
        asyncExecutor.execute(inactivityTask);
    }

    /**
     * Unregistering needs the earlier registration from onResume, or Android throws
     * IllegalArgumentException.
     */
    public void onPause() {
        cancelTask();
        activity.unregisterReceiver(powerStatusReceiver);
    }

    public void onResume() {
        activity.registerReceiver(powerStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        startTask();
    }

    public void onStop() {
        cancelTask();
    }

}
