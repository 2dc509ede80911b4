/*
 * Starts an AsyncTask with its params; each implementation decides how it is run.
 */
package com.zenlador.videointerview.support.zxing;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
    <T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
