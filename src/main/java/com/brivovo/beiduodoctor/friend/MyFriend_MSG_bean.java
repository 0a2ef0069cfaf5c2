/*
 * Plain holder for three strings, v_title, v_id and v_main_pic, each with a getter and setter that
 * read or replace the field with no checks.
 */
package com.brivovo.beiduodoctor.friend;

public class MyFriend_MSG_bean {
    private String v_title;
    private String v_id;
    private String v_main_pic;

    public String getV_title() {
        return v_title;
    }

    public void setV_title(String v_title) {
        this.v_title = v_title;
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getV_main_pic() {
        return v_main_pic;
    }

    public void setV_main_pic(String v_main_pic) {
        this.v_main_pic = v_main_pic;
    }

}
