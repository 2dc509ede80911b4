package com.zenlador.videointerview.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenlador.videointerview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so the app can close some or all of them at once.
 */
public class AppManager {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static synchronized void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	public static synchronized void finishAllActivities() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/**
	 * Asks before leaving the app; confirming closes every activity, cancelling keeps the screen.
	 */
	public static void showExitDialog(Activity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.notice)
				.setMessage("确定要退出面试吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishAllActivities();
					}
				})
				.setNegativeButton(R.string.cancel, null).show();
	}
}
