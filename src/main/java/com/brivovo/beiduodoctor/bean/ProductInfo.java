package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

public class ProductInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String name;
	private String price;
	private String picaddr;
	private int buyflag;
	
	
	/**
	 * This constructor leaves picaddr null until setPicaddr is called.
	 */
	public ProductInfo(String name, String price,int buyflag){
		this.name = name;
		this.price = price;
		this.buyflag = buyflag;
	}
	
	/**
	 * Leaves every String field null and buyflag at 0.
	 */
	public ProductInfo(){
		
	}
	
	
	public String getPicaddr() {
		return picaddr;
	}

	public void setPicaddr(String picaddr) {
		this.picaddr = picaddr;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getBuyflag() {
		return buyflag;
	}
	public void setBuyflag(int buyflag) {
		this.buyflag = buyflag;
	}

}
