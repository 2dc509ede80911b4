package com.zenlador.videointerview.support.zxing;

import android.app.Activity;

import com.a.b.b.a.q;

/**
 * Adds nothing to ResultHandler; only the constructor is defined.
 */
public final class TelResultHandler extends ResultHandler {

  public TelResultHandler(Activity activity, q result) {
    super(activity, result);
  }

}
