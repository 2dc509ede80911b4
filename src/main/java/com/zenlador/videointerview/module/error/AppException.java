/*
 * Checked exception that TaskWorker reports to listeners as TaskError.NONENETWORK.
 */
package com.zenlador.videointerview.module.error;

public class AppException extends Exception {

	private static final long serialVersionUID = 8696647422505327862L;

	public AppException(){
		super();
	}
	
	public AppException(String message) {
		super(message);
	}
}
