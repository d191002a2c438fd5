/*
 * A serializable value object for one decoded push message. MessageParser.parseJson fills it from
 * the top-level JSON fields and from the custom_content and proseed objects. It then reaches
 * subclasses through onMessageReceived. Every field is a string except hasProseed, which the
 * parser sets to 1 when a proseed object is present and to 0 otherwise.
 */
package com.lanvovia.bdpush;

import java.io.Serializable;

public class PushMessage implements Serializable{
	/**
	 * Keeping this constant lets serialized instances still deserialize after the class changes
	 * compatibly.
	 */
	private static final long serialVersionUID = -5241131093169825264L;
	private String content;           /** 内容*/      
	/**
	 * Filled from custom_content msgId, and echoed as msgId in the confirmation request.
	 */
	private String contentId;         /** 消息ID*/    
	private String contenttitle;    /** 标题*/        
	private String contentlink;    /**跳转路径*/        
	private String jumpClientClass;  /**原生应用包路径  */        
	/**
	 * Kept as the raw string from custom_content time; it is never parsed.
	 */
	private String gettimes;                /** 发送时间*/
	/**
	 * MessageParser does not fill this or producttype, so they stay null unless a caller sets
	 * them.
	 */
	private String effectivetimes;          /** 有效时间 */      
	private String producttype;             /** 消息产品类型 */ 	    
	/**
	 * Filled from the top-level app_id only when that key exists, otherwise null.
	 */
	private String channel;                 /**渠道标识*/
	private String packageName;             /**包名*/
	/**
	 * Filled from custom_content mobile, and sent unsigned as the mobile field when confirming.
	 */
	private String telnumber;/** 手机号*/  
	private int hasProseed;//是否有proseed数据 0 没有    1、有
	/**
	 * webCode through id are copied from the proseed object, and only when hasProseed is 1.
	 */
	private String webCode;
	private String url;
	private String marketingSource;
	private String marketingType;
	private String actCode;
	private String id;
	private String time;/** 接收消息的时间*/
	/**
	 * Filled from custom_content msgType when present, otherwise null.
	 */
	private String msgCategory;//消息种类
	
	public String getActCode() {
		return actCode;
	}
	public String getChannel() {
		return channel;
	}
	public String getContent() {
		return content;
	}
	public String getContentId() {
		return contentId;
	}
	public String getContentlink() {
		return contentlink;
	}
	public String getContenttitle() {
		return contenttitle;
	}
	public String getEffectivetimes() {
		return effectivetimes;
	}
	public String getGettimes() {
		return gettimes;
	}

	public int getHasProseed() {
		return hasProseed;
	}
	public String getId() {
		return id;
	}
	public String getJumpClientClass() {
		return jumpClientClass;
	}
	public String getMarketingSource() {
		return marketingSource;
	}
	public String getMarketingType() {
		return marketingType;
	}
	public String getMsgCategory() {
		return msgCategory;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getProducttype() {
		return producttype;
	}
	public String getTelnumber() {
		return telnumber;
	}
	public String getTime() {
		return time;
	}
	public String getUrl() {
		return url;
	}
	public String getWebCode() {
		return webCode;
	}
	public void setActCode(String actCode) {
		this.actCode = actCode;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public void setContentlink(String contentlink) {
		this.contentlink = contentlink;
	}
	public void setContenttitle(String contenttitle) {
		this.contenttitle = contenttitle;
	}
	public void setEffectivetimes(String effectivetimes) {
		this.effectivetimes = effectivetimes;
	}

	public void setGettimes(String gettimes) {
		this.gettimes = gettimes;
	}

	public void setHasProseed(int hasProseed) {
		this.hasProseed = hasProseed;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJumpClientClass(String jumpClientClass) {
		this.jumpClientClass = jumpClientClass;
	}
	public void setMarketingSource(String marketingSource) {
		this.marketingSource = marketingSource;
	}
	public void setMarketingType(String marketingType) {
		this.marketingType = marketingType;
	}
	public void setMsgCategory(String msgCategory) {
		this.msgCategory = msgCategory;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}
	public void setTelnumber(String telnumber) {
		this.telnumber = telnumber;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setWebCode(String webCode) {
		this.webCode = webCode;
	}
	/**
	 * Includes every field, the phone number among them.
	 */
	@Override
	public String toString() {
		return "PMessage [telnumber=" + telnumber + ", contentId=" + contentId
				+ ", contenttitle=" + contenttitle + ", contentlink="
				+ contentlink + ", jumpClientClass=" + jumpClientClass
				+ ", content=" + content + ", gettimes=" + gettimes
				+ ", effectivetimes=" + effectivetimes + ", producttype="
				+ producttype + ", channel=" + channel + ", packageName="
				+ packageName + ", hasProseed=" + hasProseed + ", webCode="
				+ webCode + ", url=" + url + ", marketingSource="
				+ marketingSource + ", marketingType=" + marketingType
				+ ", actCode=" + actCode + "" + id + ", time=" + time
				+ ", msgCategory=" + msgCategory
				+ "]";
	}
	
	
}
