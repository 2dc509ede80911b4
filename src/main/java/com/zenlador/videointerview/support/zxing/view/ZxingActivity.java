package com.zenlador.videointerview.support.zxing.view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 扫描设置（preferences_decode_*）所在的默认SharedPreferences
 */
public final class ZxingActivity {

    private ZxingActivity() {
    }

    /**
     * The same file as PreferenceManager.getDefaultSharedPreferences, without the deprecated API.
     */
    public static SharedPreferences getDefaultPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

}
