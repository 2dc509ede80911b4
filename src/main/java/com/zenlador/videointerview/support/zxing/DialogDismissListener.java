/*
 * Finishes the activity both when a dialog is cancelled and when any dialog button is clicked,
 * whichever button it was.
 */
package com.zenlador.videointerview.support.zxing;

import android.app.Activity;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener {

  private final Activity activity;

  public DialogDismissListener(Activity activity) {
    this.activity = activity;
  }

  private void finishActivity() {
    activity.finish();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    finishActivity();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    finishActivity();
  }

}
