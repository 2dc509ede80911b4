/*
 * Tied to one InactivityTimer. For each battery-changed intent it starts the timer's task on
 * battery power and cancels it when plugged in. Intents with any other action are ignored.
 */
package com.zenlador.videointerview.support.zxing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 接通电源时停止无操作计时，使用电池时重新开始计时
 */
final class PowerStatusReceiver extends BroadcastReceiver {

    private final InactivityTimer timer;

    PowerStatusReceiver(InactivityTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // EXTRA_PLUGGED is 0 on battery and a BATTERY_PLUGGED_* value when plugged in.
            boolean onBattery = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
            // A missing EXTRA_PLUGGED gives the default -1, so it counts as battery and the timer
            // task starts.
            if (onBattery) {
                timer.startTask();
            } else {
                timer.cancelTask();
            }
        }
    }

}
