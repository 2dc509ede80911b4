/*
 * Builds and starts network tasks: each public method wraps one ApiActions action in a new
 * ActionAsyncTask through buildTask. buildTask attaches the listener before execute, so onStart
 * reaches it.
 */
package com.zenlador.videointerview.module.task;

import com.zenlador.videointerview.controller.dto.UserInfoDto;
import com.zenlador.videointerview.module.network.Action;
import com.zenlador.videointerview.module.network.ActionAsyncTask;
import com.zenlador.videointerview.module.network.ApiActions;

public class TaskFactory {
	
	public static final BackgroundTask createImageTask(TaskListener listener,String path){
		return buildTask(listener, ApiActions.imageAction(path));
	}
	
	public static final BackgroundTask createUserTask(TaskListener listener,String token,UserInfoDto dto){
		return buildTask(listener, ApiActions.updateUserInfoAction(token,dto));
	}
	public static final BackgroundTask createLoginTask(TaskListener listener,String code) {
		return buildTask(listener, ApiActions.loginAction(code));
	}
	
	private static final BackgroundTask buildTask(TaskListener listener,Action action){
		ActionAsyncTask task = new ActionAsyncTask();
		task.setListener(listener);
		// Starts the task at once; the returned task is already RUNNING, so it can be cancelled
		// but not executed again.
		task.execute(action);
		return task;
	}
}
