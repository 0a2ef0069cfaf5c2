/*
 * Holds one health product for a pick list: its id, name, picture, type and a tick flag. Being
 * Serializable lets a product be passed between screens whole.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

/**
 * 健康产品. ischeck is 1 while the doctor has the product ticked, else 0.
 */
public class HealthProductInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int productid;// 产品id
	private String productname;// 产品名称
	private String productpic;// 产品图片
	private int producttype;// 产品类型
	/**
	 * Int flag rather than boolean; the class doc gives 1 for ticked and 0 otherwise, and nothing
	 * here rejects other values.
	 */
	private int ischeck;// 是否选中

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductpic() {
		return productpic;
	}

	public void setProductpic(String productpic) {
		this.productpic = productpic;
	}

	public void setProducttype(int producttype) {
		this.producttype = producttype;
	}

	public int getIscheck() {
		return ischeck;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}
}
