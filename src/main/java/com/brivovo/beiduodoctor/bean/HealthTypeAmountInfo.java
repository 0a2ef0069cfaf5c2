/*
 * Pairs a health product type name with its product count; both are fixed at construction, as
 * there are no setters.
 */
package com.brivovo.beiduodoctor.bean;

/**
 * 健康产品的一类和其中的产品数
 */
public class HealthTypeAmountInfo {

	private String typename;
	private int typeamount;

	public HealthTypeAmountInfo(String typename, int typeamount) {
		this.typename = typename;
		this.typeamount = typeamount;
	}

	public String getTypename() {
		return typename;
	}

	public int getTypeamount() {
		return typeamount;
	}
}
