/*
 * SMS result handler that passes the activity, parsed result and raw ZXing result to
 * ResultHandler.
 */
package com.zenlador.videointerview.support.zxing;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

public final class SmsResultHandler extends ResultHandler {

  public SmsResultHandler(Activity activity, ParsedResult result, com.google.zxing.Result rawResult) {
    super(activity, result, rawResult);
  }

}
