/*
 * Holds a customer's appointment profile: identity and age, the booked service and its time,
 * consultation and appointment counts, recent NoteInfo entries, ProviderInfo entries, and product
 * quota and validity dates. It can be built empty or with just a name, then filled through setters
 * that store each value unchecked. Numbers come both as ints, where unset means 0, and as Strings,
 * where unset means null.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int customerid; // 预约用户id
    private String customername; // 预约用户姓名
    /**
     * Sex is an int code here, while AppointmentInfo keeps sex as a String, so values need
     * converting when one feeds the other.
     */
    private int customersex; // 预约用户性别
    private int customerold; // 预约用户年龄
    private String customerservice; // 预约服务
    private String servicetime; // 预约服务时间
    /**
     * These counts come in mixed types: consultedtimes and appointmenttimes are ints, but
     * consult_count and dating_count are strings. Check which one a screen reads before you change
     * it.
     */
    private int consultedtimes; // 已经咨询次数
    private String consult_count;
    private String dating_count;
    private int appointmenttimes;
    /**
     * Both lists start null, unlike replylist in the consult beans, so callers check for null
     * before iterating; serializing with a list set needs its element type to be Serializable.
     */
    private ArrayList<NoteInfo> notelist;// 预约用户的近期记录
    private String consultcontent; // 预约内容
    private ArrayList<ProviderInfo> providerlist;
    private int productid;
    /**
     * onlinenum is a String while onlineallnum is an int, so arithmetic that combines them, such
     * as 10 - Integer.parseInt("3") = 7, needs parsing first, and Integer.parseInt throws
     * NumberFormatException when onlinenum is null or not numeric.
     */
    private String onlinenum;// 在线咨询剩余个数
    private int onlineallnum;
    private int offlinenum; // 定时找我人数
    private int offlineallnum;
    private String productname;
    /**
     * effectdate/enddate and productstartdate/productenddate are two independent pairs of date
     * strings; nothing here keeps them consistent or parses them.
     */
    private String effectdate;
    private String enddate;
    private String productstartdate;//产品开始时间
    private String productenddate;//产品结束时间

    public String getProductstartdate() {
        return productstartdate;
    }

    public void setProductstartdate(String productstartdate) {
        this.productstartdate = productstartdate;
    }

    public String getProductenddate() {
        return productenddate;
    }

    public void setProductenddate(String productenddate) {
        this.productenddate = productenddate;
    }

    public String getConsult_count() {
        return consult_count;
    }

    public void setConsult_count(String consult_count) {
        this.consult_count = consult_count;
    }

    public String getDating_count() {
        return dating_count;
    }

    public void setDating_count(String dating_count) {
        this.dating_count = dating_count;
    }

    public ArrayList<NoteInfo> getNotelist() {
        return notelist;
    }

    public void setNotelist(ArrayList<NoteInfo> notelist) {
        this.notelist = notelist;
    }

    public String getConsultcontent() {
        return consultcontent;
    }

    public void setConsultcontent(String consultcontent) {
        this.consultcontent = consultcontent;
    }

    public ArrayList<ProviderInfo> getProviderlist() {
        return providerlist;
    }

    public void setProviderlist(ArrayList<ProviderInfo> providerlist) {
        this.providerlist = providerlist;
    }

    public int getCustomerid() {
        return customerid;
    }

    public void setCustomerid(int customerid) {
        this.customerid = customerid;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getOnlinenum() {
        return onlinenum;
    }

    public void setOnlinenum(String onlinenum) {
        this.onlinenum = onlinenum;
    }

    public int getOnlineallnum() {
        return onlineallnum;
    }

    public void setOnlineallnum(int onlineallnum) {
        this.onlineallnum = onlineallnum;
    }

    public int getOfflinenum() {
        return offlinenum;
    }

    public void setOfflinenum(int offlinenum) {
        this.offlinenum = offlinenum;
    }

    public int getOfflineallnum() {
        return offlineallnum;
    }

    public void setOfflineallnum(int offlineallnum) {
        this.offlineallnum = offlineallnum;
    }

    public String getEffectdate() {
        return effectdate;
    }

    public void setEffectdate(String effectdate) {
        this.effectdate = effectdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    /**
     * Sets only the name and leaves every other field at its default, 0 for ints and null for
     * references.
     */
    public CustomerInfo(String customername) {
        super();
        this.customername = customername;
    }

    /**
     * Declared explicitly because the one-argument constructor stops Java from supplying a
     * no-argument one; removing it breaks every new CustomerInfo() call.
     */
    public CustomerInfo() {
        super();
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public int getCustomersex() {
        return customersex;
    }

    public void setCustomersex(int customersex) {
        this.customersex = customersex;
    }

    public int getCustomerold() {
        return customerold;
    }

    public void setCustomerold(int customerold) {
        this.customerold = customerold;
    }

    public String getCustomerservice() {
        return customerservice;
    }

    public void setCustomerservice(String customerservice) {
        this.customerservice = customerservice;
    }

    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    public int getConsultedtimes() {
        return consultedtimes;
    }

    public void setConsultedtimes(int consultedtimes) {
        this.consultedtimes = consultedtimes;
    }

    /**
     * Returns the int count; the String dating_count is a separate field and is not kept in step
     * with this one.
     */
    public int getAppointmenttimes() {
        return appointmenttimes;
    }

    public void setAppointmenttimes(int appointmenttimes) {
        this.appointmenttimes = appointmenttimes;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }
}
