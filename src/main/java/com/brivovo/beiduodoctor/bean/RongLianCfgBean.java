package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

public class RongLianCfgBean implements Serializable {
	/**
	 * An explicit negative version id is valid; it only has to stay the same for older serialized
	 * entries to keep deserializing.
	 */
	private static final long serialVersionUID = -4177750279226038773L;
	private String v_seqid;
	private String v_column;
	private String v_table;
	private String v_dic_type_desc;
	private String v_dic_code;
	private String v_creatman;
	private String d_createdate;
	private String d_closetime;
	private String v_parent_id;
	private String i_display;
	/**
	 * The value description is separate from v_dic_type_desc; setting one never changes the other.
	 */
	private String v_dic_desc;
	
	
	public String getV_dic_desc() {
		return v_dic_desc;
	}
	public void setV_dic_desc(String v_dic_desc) {
		this.v_dic_desc = v_dic_desc;
	}
	public String getD_createdate() {
		return d_createdate;
	}
	public void setD_createdate(String d_createdate) {
		this.d_createdate = d_createdate;
	}
	public String getV_column() {
		return v_column;
	}
	public void setV_column(String v_column) {
		this.v_column = v_column;
	}
	public String getV_creatman() {
		return v_creatman;
	}
	public void setV_creatman(String v_creatman) {
		this.v_creatman = v_creatman;
	}
	public String getV_dic_code() {
		return v_dic_code;
	}
	public void setV_dic_code(String v_dic_code) {
		this.v_dic_code = v_dic_code;
	}
	
	
	public String getV_dic_type_desc() {
		return v_dic_type_desc;
	}
	public void setV_dic_type_desc(String v_dic_type_desc) {
		this.v_dic_type_desc = v_dic_type_desc;
	}
	public String getV_parent_id() {
		return v_parent_id;
	}
	public void setV_parent_id(String v_parent_id) {
		this.v_parent_id = v_parent_id;
	}
	public String getV_seqid() {
		return v_seqid;
	}
	public void setV_seqid(String v_seqid) {
		this.v_seqid = v_seqid;
	}
	public String getV_table() {
		return v_table;
	}
	public void setV_table(String v_table) {
		this.v_table = v_table;
	}
	public String getD_closetime() {
		return d_closetime;
	}
	public void setD_closetime(String d_closetime) {
		this.d_closetime = d_closetime;
	}
	/**
	 * The display flag stays a String, so callers compare its text rather than testing a boolean.
	 */
	public String getI_display() {
		return i_display;
	}
	public void setI_display(String i_display) {
		this.i_display = i_display;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
