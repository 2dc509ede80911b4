/*
 * Converts bytes written into a percentage of UploadTask.totalLength and posts it.
 */
package com.zenlador.videointerview.module.task;

import com.zenlador.videointerview.module.network.ProgressListener;

class UploadProgressListener implements ProgressListener{
	final UploadTask task;

	UploadProgressListener(UploadTask task){
		this.task = task;
	}

	@Override
	public void onProgress(long bytesWritten) {
    	// For example, 512 of 2048 bytes gives 25.
    	task.postProgress((int) (((float)bytesWritten/task.totalLength) * 100));
	}

}
