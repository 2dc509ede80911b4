/*
 * No-op implementation of every TaskListener callback, so subclasses override only the events they
 * need.
 */
package com.zenlador.videointerview.module.task;

public abstract class SimpleTaskListener<Progress, ModelResult> implements
		TaskListener<Progress, ModelResult> {
	
	@Override
	public void onStart(){
		
	}

	@Override
	public void onError(TaskError error){}

	@Override
	public void onResult(final ModelResult result) {

	}

	@Override
	public void onProgress(final Progress... progress) {

	}
	
	@Override
	public void onCancel(){
		
	}
}
