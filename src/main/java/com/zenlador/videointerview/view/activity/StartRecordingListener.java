/*
 * Question-screen dialog button that opens MediaRecordActivity and finishes the question activity.
 * Going back from recording therefore does not return to it.
 */
package com.zenlador.videointerview.view.activity;

import android.content.DialogInterface;
import android.content.Intent;

class StartRecordingListener implements DialogInterface.OnClickListener {
    final QuestionActivity activity;

    StartRecordingListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, MediaRecordActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
