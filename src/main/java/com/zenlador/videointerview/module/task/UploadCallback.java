/*
 * Receives an upload's response body and whole-number percentage from UploadTask.
 */
package com.zenlador.videointerview.module.task;

public interface UploadCallback {
	public void onResult(final String result);
	public void onProgress(final int progress);
}
