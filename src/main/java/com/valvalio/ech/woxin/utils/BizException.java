/*
 * Checked exception whose getMessage returns the message kept in its own field rather than the
 * superclass detail.
 */
package com.valvalio.ech.woxin.utils;

public class BizException extends Exception{

	private static final long serialVersionUID = 8929467479423603373L;
	
	private String msg = null;

	public BizException(String message){
		msg = message;
	}
	
	@Override
	public String getMessage() {
		return msg;
	}
	
}
