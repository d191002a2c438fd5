/*
 * A serializable record of an activity with its serial number, title, introduction, start and end
 * times, link, state, weight, type id, channel and creation time, plus a second group of image
 * URLs, a concern time and related ids. Every member is a plain getter or setter, so the class
 * keeps no rules between fields and any of them may be null.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.Date;

public class ActivityInfo implements Serializable {

	/**
	 * Fixed so that instances serialized earlier still deserialize after compatible changes to the
	 * fields; changing it makes those older serialized forms unreadable.
	 */
	private static final long serialVersionUID = -6866444025858152444L;
	/**
	 * Wrapper types rather than primitives, so an id, the weight or the type id can be null when
	 * unset.
	 */
	private Long fPkid;
	private String fSerialNumber;
	private String fTitle;
	private String fIntroduce;
	/**
	 * The Date values are stored and returned by reference, so a caller that mutates a returned
	 * Date changes the value this object holds.
	 */
	private Date fStartTime;
	private Date fEndTime;
	private String fLink;
	private String fState;
	private Integer fWeight;
	private Long fTypeId;
	private String fChannel;
	private Date fCreateTime;
	
	/**
	 * Fields in this second group hold values tied to the activity through other ids and times;
	 * nothing here links them to the fields above.
	 */
	private Long fActivityPkid;
	private String imageUrl;
	private String imageUrl2;
	private Date fConcernTime;
	private Long fActivityConcernPkid;
	
	public String getImageUrl() {
		return imageUrl;
	}
	public String getImageUrl2() {
		return imageUrl2;
	}
	/**
	 * The accessor names keep the lower-case f prefix right after get or set, so any code that
	 * finds these properties by name must use that exact spelling.
	 */
	public Long getfActivityConcernPkid() {
		return fActivityConcernPkid;
	}
	public Long getfActivityPkid() {
		return fActivityPkid;
	}
	public String getfChannel() {
		return fChannel;
	}
	public Date getfConcernTime() {
		return fConcernTime;
	}
	public Date getfCreateTime() {
		return fCreateTime;
	}
	public Date getfEndTime() {
		return fEndTime;
	}
	public String getfIntroduce() {
		return fIntroduce;
	}
	public String getfLink() {
		return fLink;
	}
	public Long getfPkid() {
		return fPkid;
	}
	public String getfSerialNumber() {
		return fSerialNumber;
	}
	public Date getfStartTime() {
		return fStartTime;
	}
	public String getfState() {
		return fState;
	}
	public String getfTitle() {
		return fTitle;
	}
	public Long getfTypeId() {
		return fTypeId;
	}
	public Integer getfWeight() {
		return fWeight;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}
	public void setfActivityConcernPkid(Long fActivityConcernPkid) {
		this.fActivityConcernPkid = fActivityConcernPkid;
	}
	public void setfActivityPkid(Long fActivityPkid) {
		this.fActivityPkid = fActivityPkid;
	}
	public void setfChannel(String fChannel) {
		this.fChannel = fChannel;
	}
	public void setfConcernTime(Date fConcernTime) {
		this.fConcernTime = fConcernTime;
	}
	public void setfCreateTime(Date fCreateTime) {
		this.fCreateTime = fCreateTime;
	}
	public void setfEndTime(Date fEndTime) {
		this.fEndTime = fEndTime;
	}
	public void setfIntroduce(String fIntroduce) {
		this.fIntroduce = fIntroduce;
	}
	public void setfLink(String fLink) {
		this.fLink = fLink;
	}
	public void setfPkid(Long fPkid) {
		this.fPkid = fPkid;
	}
	public void setfSerialNumber(String fSerialNumber) {
		this.fSerialNumber = fSerialNumber;
	}
	public void setfStartTime(Date fStartTime) {
		this.fStartTime = fStartTime;
	}
	public void setfState(String fState) {
		this.fState = fState;
	}
	public void setfTitle(String fTitle) {
		this.fTitle = fTitle;
	}
	public void setfTypeId(Long fTypeId) {
		this.fTypeId = fTypeId;
	}
	public void setfWeight(Integer fWeight) {
		this.fWeight = fWeight;
	}
	
}
