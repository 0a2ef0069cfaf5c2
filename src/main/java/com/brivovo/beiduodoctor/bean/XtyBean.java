/*
 * Holds one reading as seven Strings, stored and returned unchanged by plain getters and setters.
 * All seven are serialized, and the fixed serialVersionUID keeps older streams readable while it
 * stays the same.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

public class XtyBean implements Serializable {
    private static final long serialVersionUID = 7400938589093714962L;
    private String sn;
    private String usertype;
    private String glus;
    /**
     * A String rather than a boolean, so any text can be stored and callers must compare it with
     * equals.
     */
    private String flag;
    private String date;
    /**
     * The status and its tag are separate fields; setting one never changes the other.
     */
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
    public String getGlus() {
        return glus;
    }
    public void setGlus(String glus) {
        this.glus = glus;
    }
    public String getFlag() {
        return flag;
    }
    public void setFlag(String flag) {
        this.flag = flag;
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
     * Static, so it returns the same constant without needing an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    
}
