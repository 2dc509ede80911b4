/*
 * Shows short toasts through the application instance, so callers need no Activity.
 */
package com.zenlador.videointerview.util;

import android.widget.Toast;

import com.zenlador.videointerview.module.application.MApplication;

public class ToastUtil {

	public static void showToast(int resId) {
		Toast.makeText(MApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String text) {
		Toast.makeText(MApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}
}
