/*
 * Delivers task outcomes on the handler's thread. Each message carries a TaskMessage, and every
 * kind except progress first drops the task from runningTasks by taskId, then calls the matching
 * notify or finish method on the task.
 */
package com.zenlador.videointerview.module.task;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("rawtypes")
class TaskHandler extends Handler{

	final int MESSAGE_POST_RESULT = 0x1;
	final int MESSAGE_POST_PROGRESS = 0x2;
	final int MESSAGE_POST_CANCEL = 0x3;
	/**
	 * Codes 4 to 6 are sent by TaskWorker's catch blocks.
	 */
	final int COMPLETE_HTTP_TIMEOUT = 0x4;
	final int COMPLETE_NORMAL = 0x5;
	final int COMPLETE_NONE_NETWORK = 0x6;
	@Override
	public void handleMessage(Message msg) {
		@SuppressWarnings({ "unchecked" })
		TaskMessage result = (TaskMessage) msg.obj;
		switch (msg.what) {
		case MESSAGE_POST_RESULT:
			BackgroundTask.runningTasks.remove(result.task.taskId);
			// TaskFuture wraps the result as a one-element array, so data[0] is the value.
			result.task.finish(result.data[0]);
			break;
		case MESSAGE_POST_PROGRESS:
			result.task.notifyProgress(result.data);
			break;
		case MESSAGE_POST_CANCEL:
			BackgroundTask.runningTasks.remove(result.task.taskId);
			result.task.notifyCancelled();
			break;
		case COMPLETE_HTTP_TIMEOUT:
			BackgroundTask.runningTasks.remove(result.task.taskId);
			result.task.notifyError(TaskError.HTTPTIMEOUT);
			break;
		case COMPLETE_NORMAL:
			BackgroundTask.runningTasks.remove(result.task.taskId);
			result.task.notifyError(TaskError.NORMAL);
			break;
		case COMPLETE_NONE_NETWORK:
			BackgroundTask.runningTasks.remove(result.task.taskId);
			result.task.notifyError(TaskError.NONENETWORK);
			break;
		}
	}

}
