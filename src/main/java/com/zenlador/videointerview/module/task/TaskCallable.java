/*
 * Callable base whose params array is filled by BackgroundTask.execute before submission.
 */
package com.zenlador.videointerview.module.task;

import java.util.concurrent.Callable;

@SuppressWarnings({ "rawtypes", "unchecked" })
abstract class TaskCallable<Params, Result> implements Callable<Result> {
	Params params[];
}
