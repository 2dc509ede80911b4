/*
 * Runs at process start: keeps a static reference to itself, installs the crash handler, then
 * starts NotificationService.
 */
package com.zenlador.videointerview.module.application;

import android.app.Application;
import android.content.Intent;

import com.zenlador.videointerview.controller.userInfo.NotificationService;
import com.zenlador.videointerview.module.error.CrashHandler;

public class MApplication extends Application{
	private static MApplication instance;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CrashHandler.getInstance().init(this);
		Intent intent = new Intent(this,NotificationService.class);
		startService(intent);
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static MApplication getInstance() {
		return instance;
	}
}
