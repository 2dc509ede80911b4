/*
 * Starts the task with AsyncTask.execute, which must run on the UI thread and once per task.
 */
package com.zenlador.videointerview.support.zxing;

import android.os.AsyncTask;

/**
 * 直接调用AsyncTask.execute执行任务
 */
public final class DefaultAsyncTaskExec implements AsyncTaskExecInterface {

    @Override
    public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
        task.execute(args);
    }

}
