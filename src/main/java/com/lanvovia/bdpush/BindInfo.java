/*
 * Carries the result of one push-service bind: the ids returned by the service and its error code.
 * Callers set success to errorCode == 0.
 */
package com.lanvovia.bdpush;

public class BindInfo{
	private String appId;
	private String userId;
	private String channelId;
	private String requestId;
	/**
	 * Is -1 when rebuilt by PushUtil.getBindInfo and no code was ever stored.
	 */
	private int errorCode;
	private boolean success;
	
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getAppId() {
		return appId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserId() {
		return userId;
	}
	
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getChannelId() {
		return channelId;
	}
	
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public String getRequestId() {
		return requestId;
	}
}
