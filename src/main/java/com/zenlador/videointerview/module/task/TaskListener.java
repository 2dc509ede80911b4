/*
 * Callbacks a BackgroundTask makes on TaskHandler's thread, except onStart, which runs inside
 * execute.
 */
package com.zenlador.videointerview.module.task;

public interface TaskListener<Progress, Result> {
	void onError(TaskError error);
	void onStart();
	void onResult(Result result);
	void onProgress(Progress... progress);
	void onCancel();
}
