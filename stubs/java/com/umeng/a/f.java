// Stand-in for the Umeng analytics SDK's agent under its shrunk name com.umeng.a.f, written for
// this project: it hands each call to the MobclickAgent stand-in, which only logs and records.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class f {

    /** onPause */
    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    /** onResume */
    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    /** onEvent */
    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** start of a session: nothing to set up here */
    public static void c(Context context) {
        MobclickAgent.records.add("init:" + context.getPackageName());
    }
}
