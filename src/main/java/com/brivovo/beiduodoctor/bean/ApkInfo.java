/*
 * Carries three string values, each with one getter and one setter; unlike the other beans here it
 * is not Serializable, so it cannot be written through Java serialization.
 */
package com.brivovo.beiduodoctor.bean;

public class ApkInfo {
	private String vnumber;
	private String vaddress;
	private String data;

	public String getVnumber() {
		return vnumber;
	}

	public void setVnumber(String vnumber) {
		this.vnumber = vnumber;
	}

	public String getVaddress() {
		return vaddress;
	}

	public void setVaddress(String vaddress) {
		this.vaddress = vaddress;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
