package com.zenlador.videointerview.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts written into crash logs, and the network check before each request.
 */
public class DeviceInfo {

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * Bytes of memory still available to apps.
	 */
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info.availMem;
	}

	/**
	 * "WIFI", "MOBILE" and so on, or "none" without a network.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = NetworkUtils.getActiveNetwork(context);
		return info == null ? "none" : info.getTypeName();
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkUtils.isNetworkConnected(context);
	}
}
