/*
 * Creates the pool's worker threads, each named "Task #" with otherwise default settings.
 */
package com.zenlador.videointerview.module.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {
	private final AtomicInteger threadCounter = new AtomicInteger(1);
	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "Task #");
	}

}
