/*
 * Holds one reading as nine Strings behind plain accessors. It shares five field names with
 * XtyBean: sn, usertype, date, health_status and health_status_tag. Neither class extends the
 * other, so code handling both must call each class's own methods.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

public class XyyBean implements Serializable {
    private static final long serialVersionUID = -4295161869485670708L;
    private String sn;
    private String usertype;
    /**
     * gaoya and diya are text, so comparing them as Strings orders "100" before "90"; parse them
     * to numbers before any range check.
     */
    private String gaoya;
    private String diya;
    /**
     * xinlv and maibo are separate fields, and nothing here keeps them equal or in step.
     */
    private String xinlv;
    private String maibo;
    private String date;
    private String health_status;
    private String health_status_tag;
    
    public String getSn() {
        return sn;
    }
    public void setSn(String sn) {
        this.sn = sn;
    }
    public String getUsertype() {
        return usertype;
    }
    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
    public String getGaoya() {
        return gaoya;
    }
    public void setGaoya(String gaoya) {
        this.gaoya = gaoya;
    }
    public String getDiya() {
        return diya;
    }
    public void setDiya(String diya) {
        this.diya = diya;
    }
    public String getXinlv() {
        return xinlv;
    }
    public void setXinlv(String xinlv) {
        this.xinlv = xinlv;
    }
    public String getMaibo() {
        return maibo;
    }
    public void setMaibo(String maibo) {
        this.maibo = maibo;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getHealth_status() {
        return health_status;
    }
    public void setHealth_status(String health_status) {
        this.health_status = health_status;
    }
    public String getHealth_status_tag() {
        return health_status_tag;
    }
    public void setHealth_status_tag(String health_status_tag) {
        this.health_status_tag = health_status_tag;
    }
    /**
     * Static, returning the same constant for every instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
