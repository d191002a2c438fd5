package com.chinamobile.icloud.im.sync.model;

/**
 * Plain holder of a state and a timestamp; the setters accept any value.
 */
public class GroupStateInfo {
	
	int state;
	long timestamp;
	
	public GroupStateInfo(){}
	
	public int getState(){
		return state;
	}
	public void setState(int state){
		this.state = state;
	}
	
	public void setTimestamp(long timestamp){
		this.timestamp = timestamp;
	}
}
