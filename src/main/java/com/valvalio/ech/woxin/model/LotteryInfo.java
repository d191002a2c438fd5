/*
 * A serializable record of a lottery prize: state, gift id and name, type, URL, probability, total
 * and used counts, and the texts and images shown on a win. All values are Strings with plain
 * getters and setters; nothing here checks, parses or relates them.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class LotteryInfo implements Serializable{

	/**
	 * Keeps previously serialized instances readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 7793973480935698132L;
	private String state;
	private String giftId;
	private String type;
	private String url;
	/**
	 * Probability and both counts are text; arithmetic such as remaining = total minus used needs
	 * the caller to parse them first, and an unparsable or null value must be handled there.
	 */
	private String probability;
	private String totalNum;
	private String usedNum;
	/**
	 * This group holds the top image, image, title, button text, congratulation text and share
	 * text for a win.
	 */
	private String winTopimg;
	private String winImg;
	private String winTitle;
	private String winButton;
	/**
	 * The name as spelled here is also the accessor name, so code that finds properties by name
	 * must use this spelling.
	 */
	private String congratuloation;
	private String winShare;
	private String giftName;
	
	public String getCongratuloation() {
		return congratuloation;
	}
	public String getGiftId() {
		return giftId;
	}
	public String getGiftName() {
		return giftName;
	}
	public String getProbability() {
		return probability;
	}
	public String getState() {
		return state;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public String getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public String getUsedNum() {
		return usedNum;
	}
	public String getWinButton() {
		return winButton;
	}
	public String getWinImg() {
		return winImg;
	}
	public String getWinShare() {
		return winShare;
	}
	public String getWinTitle() {
		return winTitle;
	}
	public String getWinTopimg() {
		return winTopimg;
	}
	public void setCongratuloation(String congratuloation) {
		this.congratuloation = congratuloation;
	}
	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	public void setProbability(String probability) {
		this.probability = probability;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUsedNum(String usedNum) {
		this.usedNum = usedNum;
	}
	public void setWinButton(String winButton) {
		this.winButton = winButton;
	}
	public void setWinImg(String winImg) {
		this.winImg = winImg;
	}
	public void setWinShare(String winShare) {
		this.winShare = winShare;
	}
	public void setWinTitle(String winTitle) {
		this.winTitle = winTitle;
	}
	public void setWinTopimg(String winTopimg) {
		this.winTopimg = winTopimg;
	}
	
}
