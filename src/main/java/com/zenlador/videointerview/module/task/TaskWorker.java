/*
 * Callable that runs a task's doInBackground on a pool thread at background priority and maps
 * failures to handler messages. ConnectTimeoutException becomes an HTTP timeout, AppException
 * becomes no network, and any other Exception becomes a general error.
 */
package com.zenlador.videointerview.module.task;

import android.os.Process;

import org.apache.http.conn.ConnectTimeoutException;

import com.zenlador.videointerview.module.error.AppException;

class TaskWorker extends TaskCallable{
	final BackgroundTask task;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	TaskWorker(BackgroundTask task) {
		this.task = task;
	}
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Object call(){
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Object result = null;
		try {
			result = task.doInBackground(params);
		}
		catch(ConnectTimeoutException e) {
			BackgroundTask.handler
			.obtainMessage(BackgroundTask.handler.COMPLETE_HTTP_TIMEOUT,
    				new TaskMessage(task, (Object[])null)).sendToTarget();
			// done runs only after call returns, so it sees UNEXPECTED and posts no result.
			task.status = TaskStatus.UNEXPECTED;
		}
		catch(AppException a) {
			BackgroundTask.handler
			.obtainMessage(BackgroundTask.handler.COMPLETE_NONE_NETWORK,
					new TaskMessage(task, (Object[])null)).sendToTarget();
			task.status = TaskStatus.UNEXPECTED;
		}
		catch(Exception e1) {
			BackgroundTask.handler
			.obtainMessage(BackgroundTask.handler.COMPLETE_NORMAL,
					new TaskMessage(task, (Object[])null)).sendToTarget();
			task.status = TaskStatus.UNEXPECTED;
		}
		// Stays null after any failure.
		return result;
	}

}
