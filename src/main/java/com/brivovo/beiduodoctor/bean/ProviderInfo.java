package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

/**
 * Plain Serializable holder with three String fields and no validation.
 */
public class ProviderInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String name;
	private String position;
	private String ordname;
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOrdname() {
		return ordname;
	}
	public void setOrdname(String ordname) {
		this.ordname = ordname;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}

}
