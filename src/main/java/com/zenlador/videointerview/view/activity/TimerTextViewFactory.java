/*
 * Builds each text view that the countdown switcher alternates between.
 */
package com.zenlador.videointerview.view.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenlador.videointerview.R;

class TimerTextViewFactory implements ViewSwitcher.ViewFactory {
    final MediaRecordActivity activity;

    TimerTextViewFactory(MediaRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        // Each view uses the application context and is centred, white and sized 160 sp.
        TextView textView = new TextView(activity.getApplicationContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(activity.getResources().getColor(R.color.white));
        textView.setTextSize(160.0F);
        return textView;
    }
}
