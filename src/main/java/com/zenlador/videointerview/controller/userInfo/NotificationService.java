/*
 * Background Android service that reloads the login from time to time and reminds the user to
 * upload recorded answers. onCreate starts a TokenRefresher thread, which posts the saved token to
 * the handler. ReminderHandler then calls loadLoginData on the handler's thread. That starts a
 * login task with a LoginResponseCallback, which calls showUploadNotification once all video
 * answers are on disk, and the notification opens UploadVideoActivity.
 */
package com.zenlador.videointerview.controller.userInfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.module.application.MApplication;
import com.zenlador.videointerview.module.task.TaskFactory;
import com.zenlador.videointerview.view.activity.UploadVideoActivity;

public class NotificationService extends Service {

	/**
	 * Android builds the service on the main thread, so this handler binds to the main looper and
	 * login tasks start from there rather than from the refresher thread.
	 */
	Handler	handler	= new ReminderHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only runs when it is started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new Thread(new TokenRefresher(this)).start();
	}

	final void loadLoginData(String token) {
		TaskFactory.createLoginTask(new LoginResponseCallback(this),
				token);
	}

	final void showUploadNotification(){
		
		Context context = MApplication.getInstance();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon=R.drawable.ic_launcher;
		notification.flags=Notification.FLAG_AUTO_CANCEL;
		notification.tickerText=context.getString(R.string.appname);
		Intent intent = new Intent(context, UploadVideoActivity.class);
		// NEW_TASK is needed to start an activity from a non-activity context such as the
		// application context used here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notification.extras.putString(Notification.EXTRA_TITLE, context.getString(R.string.version_tips));
		notification.extras.putString(Notification.EXTRA_TEXT, context.getString(R.string.appname));
		// The id is fixed, so a later call replaces the posted notification instead of adding
		// another.
		notificationManager.notify(100001, notification);
	}

}
