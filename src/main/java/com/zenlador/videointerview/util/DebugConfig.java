package com.zenlador.videointerview.util;

import android.util.Log;

/**
 * Debug logging switch, set while a video file is being played or uploaded and cleared after.
 */
public class DebugConfig {

	public static boolean loggingEnabled = false;

	public static void configureLogging(String path, boolean enabled) {
		loggingEnabled = enabled;
		Log.d("DebugConfig", "logging " + (enabled ? "on" : "off") + " for " + path);
	}
}
