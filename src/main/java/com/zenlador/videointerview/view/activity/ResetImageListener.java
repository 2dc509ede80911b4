/*
 * Runs when the countdown widget finishes and switches the toggle button to the re-record
 * selector. The question text is left unchanged.
 */
package com.zenlador.videointerview.view.activity;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.view.widget.CountDownListener;

class ResetImageListener implements CountDownListener {
    final MediaRecordActivity activity;

    ResetImageListener(MediaRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountDownFinished() {
        activity.toggleButton.setImageResource(R.drawable.re_record_selector);
    }
}
