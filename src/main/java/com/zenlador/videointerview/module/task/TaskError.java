/*
 * Failure kinds passed to onError; each maps to one toast in BackgroundTask.notifyError.
 */
package com.zenlador.videointerview.module.task;

public enum TaskError {
	HTTPTIMEOUT,NORMAL,NONENETWORK
}
