/*
 * Runs when the countdown widget finishes. It sets the toggle button back to the record-start icon
 * and shows the text of the question at currentIndex.
 */
package com.zenlador.videointerview.view.activity;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.view.widget.CountDownListener;

class QuestionChangeListener implements CountDownListener {
    final MediaRecordActivity activity;

    QuestionChangeListener(MediaRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountDownFinished() {
        activity.toggleButton.setImageResource(R.drawable.record_start);
        // currentIndex must be a valid position in questions, or get throws.
        activity.indexText.setText(activity.questions.get(activity.currentIndex).getQuestion());
    }
}
