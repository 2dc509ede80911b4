/*
 * Endless background loop that checks every two hours for a saved token. If one exists and the
 * hour is 9 or 10, it posts the token to the service handler as message 200.
 */
package com.zenlador.videointerview.controller.userInfo;

import android.text.TextUtils;

import com.zenlador.videointerview.module.storage.PrefsManager;

import java.util.Calendar;

class TokenRefresher implements Runnable {

	private final NotificationService	service;

	TokenRefresher(NotificationService service) {
		this.service = service;
	}

	@Override
	public void run() {
		for (;;) {
			String token = PrefsManager.getInstance().getString(
					"token");
			if (!TextUtils.isEmpty(token)) {
				Calendar calendar = Calendar.getInstance();
				int time = calendar.get(Calendar.HOUR_OF_DAY);
				// 只在上午 9 点到 11 点之间加载
				if (time > 8 && time < 11) {
					service.handler.sendMessage(service.handler.obtainMessage(
							200, token));
				}
			}
			try {
				// Two hours is 7,200,000 ms; with checks this far apart, about one check falls in
				// the 9:00–10:59 window each day.
				Thread.sleep(2 * 60 * 60 * 1000);
			} catch (InterruptedException e) {
				// An interrupt is only printed, so the loop goes on and the thread never ends.
				e.printStackTrace();
			}
		}
	}
}
