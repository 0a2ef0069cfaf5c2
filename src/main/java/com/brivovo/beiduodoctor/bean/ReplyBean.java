package com.brivovo.beiduodoctor.bean;

import com.brivovo.beiduodoctor.util.Base64Util;

import java.io.Serializable;

public class ReplyBean implements Serializable {
	
	private static final long serialVersionUID = 260979166196072545L;
	private String v_reply_id;
	private String v_consult_id;
	private String i_reply_type;
	private String i_reply_way;
	private String v_repler_id;
	private String v_reply_content;
	private String d_create_date;
	private String d_beg_time;
	private String d_end_time;
	private String i_audit_status;
	private String v_file;
	private String re_end;
	
	public String getV_reply_id() {
		return v_reply_id;
	}
	public void setV_reply_id(String v_reply_id) {
		this.v_reply_id = v_reply_id;
	}
	public String getV_consult_id() {
		return v_consult_id;
	}
	public void setV_consult_id(String v_consult_id) {
		this.v_consult_id = v_consult_id;
	}
	public String getI_reply_type() {
		return i_reply_type;
	}
	public void setI_reply_type(String i_reply_type) {
		this.i_reply_type = i_reply_type;
	}
	public String getI_reply_way() {
		return i_reply_way;
	}
	public void setI_reply_way(String i_reply_way) {
		this.i_reply_way = i_reply_way;
	}
	public String getV_repler_id() {
		return v_repler_id;
	}
	public void setV_repler_id(String v_repler_id) {
		this.v_repler_id = v_repler_id;
	}
	public String getV_reply_content() {
		return v_reply_content;
	}
	// Stores the Base64-decoded text, or the raw value if decoding yields nothing
	public void setV_reply_content(String v_reply_content) {
		// Decoding runs on every call, so plain text that also parses as Base64 is stored in
		// decoded form.
		String temp = Base64Util.decodeBase64(v_reply_content);
		// A null or empty decode result falls back to the argument, so empty input and input that
		// cannot be decoded are kept as given.
		if(temp == null || temp.length() == 0){
			this.v_reply_content = v_reply_content;
		}else{
			this.v_reply_content = temp;
		}
	}
	
	/**
	 * Stores text that is already decoded without touching it; passing it to setV_reply_content
	 * instead could decode it a second time.
	 */
	public void setContent(String v_reply_content) {
		this.v_reply_content = v_reply_content;
	}
	
	public String getD_create_date() {
		return d_create_date;
	}
	public void setD_create_date(String d_create_date) {
		this.d_create_date = d_create_date;
	}
	public String getD_beg_time() {
		return d_beg_time;
	}
	public void setD_beg_time(String d_beg_time) {
		this.d_beg_time = d_beg_time;
	}
	public String getD_end_time() {
		return d_end_time;
	}
	public void setD_end_time(String d_end_time) {
		this.d_end_time = d_end_time;
	}
	public String getI_audit_status() {
		return i_audit_status;
	}
	public void setI_audit_status(String i_audit_status) {
		this.i_audit_status = i_audit_status;
	}
	
	public String getV_file() {
		return v_file;
	}
	public void setV_file(String v_file) {
		this.v_file = v_file;
	}
	public String getRe_end() {
		return re_end;
	}
	public void setRe_end(String re_end) {
		this.re_end = re_end;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
