/*
 * Every message invalidates the ProgressWheel. While spinning, it also advances progress by
 * spinSpeed, wraps values above 360 to 0, and reschedules itself after delayMillis.
 */
package com.zenlador.videointerview.view.widget;

import android.os.Handler;
import android.os.Message;

class SpinHandler extends Handler {
    final ProgressWheel progressWheel;

    SpinHandler(ProgressWheel progressWheel) {
        this.progressWheel = progressWheel;
    }

    @Override
    public void handleMessage(Message msg) {
        progressWheel.invalidate();
        if (progressWheel.spinning) {
            progressWheel.progress += progressWheel.spinSpeed;
            if (progressWheel.progress > 360) {
                progressWheel.progress = 0;
            }
            progressWheel.spinHandler.sendEmptyMessageDelayed(0, progressWheel.delayMillis);
        }
    }
}
