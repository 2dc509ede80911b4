/*
 * Handler that turns message 200, whose obj is the saved token, into a login reload on the
 * service.
 */
package com.zenlador.videointerview.controller.userInfo;

import android.os.Handler;
import android.os.Message;

class ReminderHandler extends Handler {

	private final NotificationService	service;

	ReminderHandler(NotificationService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 200) {
			service.loadLoginData((String) msg.obj);
		}
	}
}
