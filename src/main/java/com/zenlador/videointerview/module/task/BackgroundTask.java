/*
 * Base for one-shot tasks whose doInBackground runs on a shared thread pool, while results,
 * errors, progress and cancellation come back to an optional TaskListener through the static
 * TaskHandler. The constructor pairs a TaskWorker, which calls doInBackground, with a TaskFuture,
 * which posts the outcome. execute moves the status from PENDING to RUNNING, records the future in
 * runningTasks under taskId, calls onStart on the caller's thread and submits the future. Set the
 * listener before execute, or onStart is missed.
 */
package com.zenlador.videointerview.module.task;

import android.text.TextUtils;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.util.ToastUtil;

import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class BackgroundTask<Params, Progress, Result> {
	// Ten core threads run first; once they are busy up to 10 more tasks queue, then extra threads
	// are added up to 128, beyond which execute throws RejectedExecutionException.
	private static final int CORE_POOL_SIZE = 10;
	private static final int MAXIMUM_POOL_SIZE = 128;
	private static final int KEEP_ALIVE = 10;
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);
	// Hashtable gives synchronized access; execute puts each entry and TaskHandler removes it when
	// an outcome arrives.
	static final Hashtable<String, FutureTask> runningTasks = new Hashtable<>();
	private static final ThreadFactory sThreadFactory = new TaskThreadFactory();
	private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue,
			sThreadFactory);
	// The no-argument Handler binds to the Looper of the thread that first loads this class.
	static final TaskHandler handler = new TaskHandler();
	private final TaskCallable<Params,Result> worker;
	private final FutureTask<Result> future;
	private TaskListener<Progress,Result> listener;
	// Volatile because TaskWorker sets UNEXPECTED on a pool thread while TaskFuture.done and
	// execute read it.
	volatile TaskStatus status = TaskStatus.PENDING;
    // When left empty, execute assigns a hex id from System.nanoTime.
    String taskId;
	
	public BackgroundTask(){
		worker = new TaskWorker(this);
		future = new TaskFuture(this, worker);
	}
	
	protected abstract Result doInBackground(Params...args) throws Exception;

	// Toasts are shown only when a listener is set. A cancelled task reports no error, since
	// TaskFuture already posted its cancel.
	protected final void notifyError(TaskError error){
		if(listener != null && !isCancelled()) {
			listener.onError(error);
			if(error == TaskError.NORMAL) {
				ToastUtil.showToast(R.string.task_failed);
			} else if(error == TaskError.HTTPTIMEOUT) {
				ToastUtil.showToast(R.string.network_timeout);
			} else if(error == TaskError.NONENETWORK) {
				ToastUtil.showToast(R.string.network_unavaliable);
			}
			
		}
	}
	// Called by TaskHandler on its thread; a task cancelled after its result was posted gets
	// onResult(null) and still ends FINISHED.
	void finish(Result result) {
        notifyResult(isCancelled() ? null : result);
        status = TaskStatus.FINISHED;
    }
	public void setListener(TaskListener<Progress,Result> listener){
		this.listener = listener;
	}
	
	protected final void notifyResult(final Result result){
		if(listener != null ){
			listener.onResult(result);
		}
	}
	
	public final boolean isCancelled(){
		return this.future.isCancelled();
	}
	
	protected final void notifyCancelled(){
		if(listener != null){
			listener.onCancel();
		}
	}
	
	// After a successful cancel, done posts MESSAGE_POST_CANCEL unless TaskWorker has already set
	// UNEXPECTED.
	public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }
	
	protected final void notifyStart(){
		if(listener != null){
			listener.onStart();
		}
	}
	
	protected final void notifyProgress(Progress... progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }
	
	// A task runs once. UNEXPECTED, a run whose work failed, is rejected like FINISHED.
	public final BackgroundTask execute(Params... params) {
        if (status != TaskStatus.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
                case UNEXPECTED:
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                	
            }
        }
        if (TextUtils.isEmpty(taskId)) {
            // For example, a nanoTime of 255 becomes the id "ff".
            taskId = Long.toHexString(System.nanoTime());
        }
        status = TaskStatus.RUNNING;
        // The entry is registered before submission, so TaskHandler's remove finds it for every
        // outcome.
        runningTasks.put(taskId, future);
        notifyStart();
        // Params are stored before the future is submitted, so the worker sees them when call
        // runs.
        worker.params = params;
        sExecutor.execute(future);
        return this;
    }
}
