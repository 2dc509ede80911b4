/*
 * FutureTask whose done hook runs when the work ends or is cancelled. It turns the outcome into a
 * message on BackgroundTask's handler: either a cancel message, or a result message carrying the
 * value from get.
 */
package com.zenlador.videointerview.module.task;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

@SuppressWarnings({ "unchecked", "rawtypes" })
class TaskFuture extends FutureTask {
	final BackgroundTask task;

	TaskFuture(BackgroundTask task, Callable callable) {
		super(callable);
		this.task = task;
	}

	@Override
	protected void done() {
		// UNEXPECTED means TaskWorker has already posted an error message, so nothing more is
		// sent.
		if (task.status != TaskStatus.UNEXPECTED) {
			Object result = null;
			try {
				// get does not block here because done runs after completion; an interrupt leaves
				// result null, and that null is still posted.
				result = get();
			} catch (InterruptedException e) {
			}catch (ExecutionException e) {
				throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
			}catch (CancellationException e) {
				BackgroundTask.handler
						.obtainMessage(BackgroundTask.handler.MESSAGE_POST_CANCEL,
								new TaskMessage(task, (Object[]) null)).sendToTarget();
				return;
			}catch (Throwable t) {
				throw new RuntimeException(
						"An error occured while executing doInBackground()", t);
			}
			BackgroundTask.handler
					.obtainMessage(BackgroundTask.handler.MESSAGE_POST_RESULT,
							new TaskMessage(task, result)).sendToTarget();
		}
	}
}
