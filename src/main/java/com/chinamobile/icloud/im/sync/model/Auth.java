/*
 * Holds one signed-in account's credentials, session data and status flags as a mutable bean that
 * can cross process boundaries as a Parcelable and be duplicated with copy. writeToParcel and the
 * CREATOR's readFromParcel move the same twenty-one values in the same order, so a new parceled
 * field must go at the same position in both. accountType, errorMessage and valid are written to
 * neither side, so an unparceled instance has accountType 0, errorMessage null and valid true.
 */
package com.chinamobile.icloud.im.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于标示登陆用户
 *
 */
public class Auth implements Parcelable, Cloneable{
	
	private String userName;
	private String password;
	private String email;
	private String phone;
	private String nickname;
	private String address;
	private String sessionKey;
	private String serverUrl;
	private String cookie;
	private String deviceId;
	private boolean autoLogin;
	private boolean remember;
	private String uid;
	private String sessionId;
	private String ticket;
	private boolean enabled;
	private String avatarUrl;
	private String region;
	private boolean verified = false;
	private String errorMessage;
	int accountType;
	int retryCount;
	/**
	 * Starts true; no method here changes it and it is not parceled.
	 */
	boolean valid = true;
	/**
	 * Defaults to a network-error prompt; it is parceled, so a value set with setErrorTip survives
	 * transfer.
	 */
	String errorTip = "网络异常，请检查网络连接后重试！";
	
	public void setAccountType(int accountType){
		this.accountType = accountType;
	}
	
	public void setSessionId(String sessionId){
		this.sessionId = sessionId;
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
	public boolean isEnabled(){
		return this.enabled;
	}
	
	public String getUid(){
		return this.uid;
	}
	
	public void setRetryCount(int retryCount){
		this.retryCount = retryCount;
	}
	
	public void setTicket(String ticket){
		this.ticket = ticket;
	}
	
	public void setRemember(boolean remember){
		this.remember = remember;
	}
	
	public void setUid(String uid){
		this.uid = uid;
	}
	
	public void setAutoLogin(boolean autoLogin){
		this.autoLogin = autoLogin;
	}
	
	public boolean isRemember(){
		return this.remember;
	}
	
	@Override
	public Object clone(){
		try {
			// Object.clone gives a shallow field-by-field copy, so the copy shares the same String
			// instances.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen because the class implements Cloneable, so it is rethrown unchecked
			// rather than declared.
			throw new AssertionError(e);
		}
	}

	public String getDeviceId() {
		return deviceId;
	}
	
	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
	}
	
	public void setVerified(boolean verified){
		this.verified = verified;
	}
	
	@Override
	public int describeContents() {
		return 1;
	}
	
	public int getAccountType(){
		return this.accountType;
	}
	
	public void setErrorTip(String errorTip){
		this.errorTip = errorTip;
	}
	
	public int getRetryCount(){
		return this.retryCount;
	}
	
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	
	public String getErrorTip(){
		return this.errorTip;
	}
	
	public void setUserName(String userName){
		this.userName = userName;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}
	
	public void setEmail(String email){
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getSessionKey() {
		return sessionKey;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getCookie() {
		return cookie;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setCookie(String cookie){
		this.cookie = cookie;
	}
	
	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
	public void setRegion(String region) {
		this.region = region;
	}
	
	public boolean isVerified(){
		return this.verified;
	}
	public String getRegion(){
		return this.region;
	}
	/**
	 * Raw Creator: createFromParcel and newArray delegate to the typed helpers below, and callers
	 * get Object back and must cast to Auth.
	 */
	public static final Parcelable.Creator CREATOR
		= new Parcelable.Creator() {
			
			public Auth readFromParcel(Parcel p) {
				Auth u = new Auth();
				u.setUserName(p.readString());
				u.setPassword(p.readString());
				u.setEmail(p.readString());
				u.setPhone(p.readString());
				u.setNickname(p.readString());
				u.setAddress(p.readString());
				u.setSessionKey(p.readString());
				u.setServerUrl(p.readString());
				u.setCookie(p.readString());
				u.setDeviceId(p.readString());
				// Booleans travel as ints; any positive value reads back as true, matching the 1
				// or 0 that writeToParcel writes.
				u.setAutoLogin(p.readInt() > 0 ? true : false);
				u.setRemember(p.readInt() > 0 ? true : false);
				u.setUid(p.readString());
				u.setSessionId(p.readString());
				u.setTicket(p.readString());
				u.setEnabled(p.readInt() > 0 ? true : false);
				u.setAvatarUrl(p.readString());
				u.setVerified(p.readInt() > 0 ? true: false);
				u.setRetryCount(p.readInt());
				u.setErrorTip(p.readString());
				u.setRegion(p.readString());
				return u;
			}

			public Auth[] newAuthArray(int size) {
				return new Auth[size];
			}

			@Override
			public Object createFromParcel(Parcel p) {
				return readFromParcel(p);
			}

			@Override
			public Object[] newArray(int size) {
				return newAuthArray(size);
			}
			
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// This write order is the read order in readFromParcel; a Parcel carries no field names,
		// so one mismatch shifts every later value.
		dest.writeString(userName);
		dest.writeString(password);
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeString(nickname);
		dest.writeString(address);
		dest.writeString(sessionKey);
		dest.writeString(serverUrl);
		dest.writeString(cookie);
		dest.writeString(deviceId);
		dest.writeInt(this.autoLogin?1:0);
		dest.writeInt(this.remember?1:0);
		dest.writeString(this.uid);
		dest.writeString(this.sessionId);
		dest.writeString(this.ticket);
		dest.writeInt(this.enabled?1:0);
		dest.writeString(this.avatarUrl);
		dest.writeInt(this.verified?1:0);
		dest.writeInt(this.retryCount);
		dest.writeString(this.errorTip);
		dest.writeString(this.region);
	}
	
	/**
	 * Returns clone already cast to Auth, with the same shallow copying.
	 */
	public Auth copy(){
		return (Auth)clone();
	}

}
