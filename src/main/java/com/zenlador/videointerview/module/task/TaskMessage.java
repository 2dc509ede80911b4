/*
 * Pairs a task with a varargs payload; passing null cast to Object[] makes data null.
 */
package com.zenlador.videointerview.module.task;

@SuppressWarnings("rawtypes")
class TaskMessage<Data> {
	final BackgroundTask task;
	final Data[] data;
	TaskMessage(BackgroundTask task, Data... data){
		super();
		this.task = task;
		this.data = data;
	}
}
