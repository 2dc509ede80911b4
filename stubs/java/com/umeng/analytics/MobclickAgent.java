// Stand-in for the Umeng analytics SDK's MobclickAgent, written for this project: it sends
// nothing anywhere, it only logs and records in order what the app tells it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    /** What the app reported, e.g. "event:finishUploadVideo", "resume:LoginActivity". */
    public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    static void record(String what) {
        records.add(what);
        Log.i("MobclickAgent", what);
    }

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    public static void onResume(Context context) {
        record("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause:" + context.getClass().getSimpleName());
    }

    /** Fetches the online settings at start: there are none, so it only records the call. */
    public static void updateOnlineConfig(Context context) {
        record("config:" + context.getPackageName());
    }
}
