/*
 * Lifecycle of a BackgroundTask; TaskWorker sets UNEXPECTED when doInBackground throws.
 */
package com.zenlador.videointerview.module.task;

public enum TaskStatus {
	PENDING, RUNNING, FINISHED, UNEXPECTED
}
