/*
 * Checked exception that keeps its message in its own field and returns it from getMessage.
 */
package com.valvalio.ech.woxin.utils;

/**
 * 业务层返回错误异常。
 */
public class ResultException extends Exception {

	private static final long serialVersionUID = 1350359490802218871L;
	
	private String msg = null;

	public ResultException(String message) {
		msg = message;
	}
	
	@Override
	public String getMessage() {
		return msg;
	}
	
}
