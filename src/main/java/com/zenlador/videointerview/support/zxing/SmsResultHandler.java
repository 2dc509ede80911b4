package com.zenlador.videointerview.support.zxing;

import android.app.Activity;

import com.a.b.b.a.q;

/**
 * Unlike the other handlers here, it also passes the raw result to ResultHandler.
 */
public final class SmsResultHandler extends ResultHandler {

  public SmsResultHandler(Activity activity, q result, com.a.b.m rawResult) {
    super(activity, result, rawResult);
  }

}
