package com.chinamobile.icloud.im.sync.model;

/**
 * Plain holder of a group's id, version, state and timestamp; the setters accept any value.
 */
public class GroupStateInfo {
	
	int state;
	long timestamp;
	long id;
	int version;
	
	public GroupStateInfo(){}
	
	public int getState(){
		return state;
	}
	public void setState(int state){
		this.state = state;
	}
	
	public void setId(long id){
		this.id = id;
	}
	public void setVersion(int version){
		this.version = version;
	}
	public int getVersion(){
		return version;
	}
	public void setTimestamp(long timestamp){
		this.timestamp = timestamp;
	}
}
