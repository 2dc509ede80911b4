// Stand-in for the Umeng update SDK's UmengUpdateAgent, written for this project: there is no
// update server, so the check logs and never offers an update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    /** Checks for a newer version of the app: none is ever found. */
    public static void update(Context context) {
        Log.i("UmengUpdate", "no update for " + context.getPackageName());
    }
}
