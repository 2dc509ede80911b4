/*
 * Implements AsyncTaskExecInterface by handing the task and its arguments straight to
 * executeOnExecutor on AsyncTask's shared THREAD_POOL_EXECUTOR.
 */
package com.zenlador.videointerview.support.zxing;

import android.os.AsyncTask;

/**
 * API 11起用线程池执行任务，避免与其他AsyncTask串行排队
 */
public final class HoneycombAsyncTaskExecInterface implements AsyncTaskExecInterface {

    @Override
    public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }

}
