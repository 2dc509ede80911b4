/*
 * Each check reads the ConnectivityManager's active NetworkInfo afresh and treats a null result
 * (no network) as false.
 */
package com.zenlador.videointerview.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the device's active network.
 */
public class NetworkUtils {

	static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Stricter than isNetworkConnected because it also requires isAvailable.
		return info != null && info.isAvailable() && info.isConnected();
	}

	public static boolean isMobileNetwork(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// This checks only the type, so a mobile network that is not connected still returns true.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
