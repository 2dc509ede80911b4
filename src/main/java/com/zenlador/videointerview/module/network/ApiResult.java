/*
 * Result of one server call, as built by ResponseParser or by RequestExecutor for images: success
 * flag, numeric code, message and typed data.
 */
package com.zenlador.videointerview.module.network;

import java.io.Serializable;

/**
* A representation of a Server API JSON response
*/
public class ApiResult<T> implements Serializable {

	private static final long serialVersionUID = 1268252374637148209L;

	private boolean success;
	private int code;
	private T data;
	private String message;

	/**
	 * Until a response sets them, code stays at -99999, success is false and message is empty.
	 * ResponseParser marks success only when code is 0.
	 */
	public ApiResult(){
		success = false;
		code = -99999;
		message = "";
	}

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setData(T data) {
		this.data = data;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getMessage() {
		return message;
	}
	public T getData() {
		return data;
	}
	public boolean isSuccess() {
		return success;
	}
}
