/*
 * Phone-number result handler that only passes the activity and parsed result to ResultHandler.
 */
package com.zenlador.videointerview.support.zxing;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

public final class TelResultHandler extends ResultHandler {

  public TelResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

}
