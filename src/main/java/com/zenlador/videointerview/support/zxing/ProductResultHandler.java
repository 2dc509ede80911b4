package com.zenlador.videointerview.support.zxing;

import android.app.Activity;

import com.a.b.b.a.q;

/**
 * Adds nothing to ResultHandler; only the constructor is defined.
 */
public final class ProductResultHandler extends ResultHandler {

    public ProductResultHandler(Activity activity, q result) {
        super(activity, result);
    }

}
