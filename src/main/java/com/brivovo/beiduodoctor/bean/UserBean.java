/*
 * Keeps one user's account, login, profile and health-record values as plain private fields. Each
 * field is reached through a getter and setter pair that stores or returns the value as given,
 * with no checking or conversion, so null and any text pass straight through. Most fields are
 * Strings even where a number is meant, and a name's i_ or v_ prefix does not tell its type. The
 * five int and two long fields read as 0 until set, and the String fields read as null. Instances
 * can be written and read back with Java object serialization.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

/**
 * Java serialization writes every instance field declared below, since none of them is marked
 * transient; only the static serialVersionUID is left out of the stream.
 */
public class UserBean implements Serializable {
    /**
     * Fixes the stream version so copies serialized earlier still read back after compatible field
     * changes; changing this number makes those copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = -1353147237675198370L;
    /**
     * Kept as a String, so two ids must be compared with equals rather than ==, which only matches
     * the same object.
     */
    private String              v_user_id;           // 用户ID
    private String              v_name;                  // 姓名
    /**
     * An int with default 0, so a bean whose sex was never set reads the same as one set to 0.
     */
    private int                 i_sex;                   // 性别
    /**
     * Held as text; the bean never parses it, so its date format is whatever the caller used, and
     * a malformed value is stored without complaint.
     */
    private String              d_birthday;              // 出生日期
    private String              v_unit;                  // 工作单位
    private String              v_address;               // 住址
    /**
     * A String despite the i_ prefix, unlike i_sex and i_login_status, which are ints; callers
     * must convert it if they need a number.
     */
    private String              i_status;                // 当前状态
    private String              v_health;                // 个性签名
    private int                 i_login_status;          // 在线状态
    /**
     * Stored and returned as the same reference; nothing here expires it or ties it to
     * d_login_time, so whoever sets it must also replace or clear it.
     */
    private String              v_token;                 // 登录后凭证（操作唯一标识）
    private String              v_photo;                 // 头像
    /**
     * Separate from v_photo: setting one leaves the other untouched, and no code here copies
     * between them.
     */
    private String              u_img_url;
    /**
     * The u_height and u_weight pair is independent of the i_height and i_weight pair further
     * down; updating one pair leaves the other as it was.
     */
    private String              u_height;                // 身高
    private String              u_weight;                // 体重
    /**
     * These three region fields are unrelated Strings; nothing checks that they belong together or
     * that all three are set at once.
     */
    private String              i_province;              // 省 
    private String              i_market;              // 市
    private String              i_county;                // 区、县 
    /**
     * i_ismedical is a String rather than a boolean, so whatever text is set for it is kept as is
     * and must be compared with equals.
     */
    private String              i_profession;            // 职业名称  
    private String              i_station;               //  科室
    private String              i_medicaltype;           // 职称
    private String              i_ismedical;             // 是否为医生 
    private String              dtingdate;               // 签约时间
    private String              dtingnum;                // 已签约人数 
    /**
     * Phone, password and code are plain Strings held in memory and in any serialized copy of the
     * bean, since none of them is transient.
     */
    private String              v_phone;                 // 手机号码
    private String              v_password;              // 密码
    private String              v_code;                  // 验证码
    /**
     * Both times are longs with no unit or conversion in this class, and each reads 0 until its
     * setter is called, so an unset time and a time set to 0 look the same.
     */
    private long                d_reg_time;              // 注册时间 
    private long                d_login_time;            // 当前登录时间
    /**
     * An int status that reads 0 before setI_useful_status is called.
     */
    private int                 i_useful_status;         // 可用状态
    /**
     * The four v_rl_ Strings are stored and returned unchanged, and nothing ties an account field
     * to its pass field, so the caller must set both.
     */
    private String              v_rl_acct;
    private String              v_rl_acctpass;
    private String              v_rl_voip;
    private String              v_rl_voippass;
    private String              i_source;                // 医院来源
    /**
     * Both login fields are ints despite the v_ prefix; an unset v_login_type reads 0, the same as
     * the first value listed in its comment.
     */
    private int                 v_login_id;              //页面登陆方式用
    private int                 v_login_type;            // 0注册  1退出
    
    /**
     * From here to i_bp every health-record field is a String, so counts, ages, measurements and
     * answers all stay text until a caller parses them.
     */
    private String          i_marriage;	               //	婚否---------
    private String	i_isjob;	               //	是否川籍人口----------
    private String	i_vocation;	               //	川籍人口标示----------
    private String	i_degree;	               //	学历----------
    private String	i_height;	               //	身高
    private String	i_weight;	               //	体重
    private String	v_card;	               //	证件号码----------
    private String	i_zqmenses_age;	               //	正常经期
    /**
     * The day precision noted here is not enforced: the setter stores any text, including null.
     */
    private String	i_endmenses_age;	               //	停经时间	<String>（精确到日）
    private String	i_bearhistory_num;	               //	生育史
    private String	i_starmenses_age;	               //	初潮年龄
    private String	i_bearhistory_state;	               //	生育情况
    private String	i_irritability;	               //	易怒史
    private String	i_hm_time;	               //	高尿酸时长
    private String	i_hm_name;	               //	名称
    private String	i_lfie_status;	               //	生活规律
    private String	i_life_time;	               //	生活年限
    private String	i_transfusion_time;	               //	输血时间
    private String	i_transfusion_sum;	               //	输血量
    private String	i_transfusion_cause;	               //	输血原因
    private String	i_eatinghabits;	               //	饮食习惯
    private String	i_drinking;	               //	饮酒
    private String	i_smoke_state;	               //	吸烟情况
    private String	i_smoke_sum;	               //	吸烟量
    private String	i_sleep_state;	               //	睡眠
    private String	i_movemen_state;	               //	大便情况
    private String	i_mental_state;	               //	精神状态
    private String	i_family_state;	               //	家族史
    private String	i_now_medicalhistory;	               //	现病史 ---------------
    /**
     * Stored as Strings, so units, decimal format and range come only from whoever sets them.
     */
    private String	i_t;	               //	体温
    private String	i_p;	               //	脉搏脉率
    private String	i_r;	               //	呼吸
    private String	i_bp;	               //	血压
    /**
     * The five fields from here down each get a getter and setter at the end of the class and,
     * like the rest, are stored without checks.
     */
    private String i_role; // 角色t
    private String v_office_id; // 科室 ID
    private String i_yaoshi; // 亲戚药史
    private String i_bingshi; // 遗传病史
    private String zhuanKe;
    
    /**
     * Returns the stored int, which is 0 until setV_login_id is called.
     */
    public int getV_login_id() {
        return v_login_id;
    }
    public void setV_login_id(int v_login_id) {
        this.v_login_id = v_login_id;
    }
    public int getV_login_type() {
        return v_login_type;
    }
    public void setV_login_type(int v_login_type) {
        this.v_login_type = v_login_type;
    }
    public String getV_phone() {
        return v_phone;
    }
    public void setV_phone(String v_phone) {
        this.v_phone = v_phone;
    }
    /**
     * Returns the stored String reference unchanged; the bean holds no other copy, so setting a
     * new value replaces it entirely.
     */
    public String getV_password() {
        return v_password;
    }
    public void setV_password(String v_password) {
        this.v_password = v_password;
    }
    public String getV_code() {
        return v_code;
    }
    public void setV_code(String v_code) {
        this.v_code = v_code;
    }
    /**
     * Returns the raw long; any formatting into a date happens outside this class.
     */
    public long getD_reg_time() {
        return d_reg_time;
    }
    public void setD_reg_time(long d_reg_time) {
        this.d_reg_time = d_reg_time;
    }
    /**
     * Returns the login time exactly as last set; nothing here updates it on a later login.
     */
    public long getD_login_time() {
        return d_login_time;
    }
    public void setD_login_time(long d_login_time) {
        this.d_login_time = d_login_time;
    }
    public int getI_useful_status() {
        return i_useful_status;
    }
    public void setI_useful_status(int i_useful_status) {
        this.i_useful_status = i_useful_status;
    }
    public String getV_rl_acct() {
        return v_rl_acct;
    }
    public void setV_rl_acct(String v_rl_acct) {
        this.v_rl_acct = v_rl_acct;
    }
    public String getV_rl_acctpass() {
        return v_rl_acctpass;
    }
    public void setV_rl_acctpass(String v_rl_acctpass) {
        this.v_rl_acctpass = v_rl_acctpass;
    }
    public String getV_rl_voip() {
        return v_rl_voip;
    }
    public void setV_rl_voip(String v_rl_voip) {
        this.v_rl_voip = v_rl_voip;
    }
    public String getV_rl_voippass() {
        return v_rl_voippass;
    }
    public void setV_rl_voippass(String v_rl_voippass) {
        this.v_rl_voippass = v_rl_voippass;
    }
    public String getI_source() {
        return i_source;
    }
    public void setI_source(String i_source) {
        this.i_source = i_source;
    }
    /**
     * Returns the id String as stored, or null if it was never set.
     */
    public String getV_user_id() {
        return v_user_id;
    }
    public void setV_user_id(String v_user_id) {
        this.v_user_id = v_user_id;
    }
    public String getV_name() {
        return v_name;
    }
    public void setV_name(String v_name) {
        this.v_name = v_name;
    }
    public int getI_sex() {
        return i_sex;
    }
    public void setI_sex(int i_sex) {
        this.i_sex = i_sex;
    }
    public String getD_birthday() {
        return d_birthday;
    }
    public void setD_birthday(String d_birthday) {
        this.d_birthday = d_birthday;
    }
    public String getV_unit() {
        return v_unit;
    }
    public void setV_unit(String v_unit) {
        this.v_unit = v_unit;
    }
    public String getV_address() {
        return v_address;
    }
    public void setV_address(String v_address) {
        this.v_address = v_address;
    }
    public String getI_status() {
        return i_status;
    }
    public void setI_status(String i_status) {
        this.i_status = i_status;
    }
    public String getV_health() {
        return v_health;
    }
    public void setV_health(String v_health) {
        this.v_health = v_health;
    }
    /**
     * Returns the int login status, which is 0 until set.
     */
    public int getI_login_status() {
        return i_login_status;
    }
    public void setI_login_status(int i_login_status) {
        this.i_login_status = i_login_status;
    }
    public String getV_token() {
        return v_token;
    }
    public void setV_token(String v_token) {
        this.v_token = v_token;
    }
    /**
     * A static accessor, so it returns the same constant for every instance and needs no object to
     * call.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    public String getU_img_url() {
        return u_img_url;
    }
    public void setU_img_url(String u_img_url) {
        this.u_img_url = u_img_url;
    }
    public String getU_height() {
        return u_height;
    }
    public void setU_height(String u_height) {
        this.u_height = u_height;
    }
    public String getU_weight() {
        return u_weight;
    }
    public void setU_weight(String u_weight) {
        this.u_weight = u_weight;
    }
    public String getI_province() {
        return i_province;
    }
    public void setI_province(String i_province) {
        this.i_province = i_province;
    }
    public String getI_market() {
        return i_market;
    }
    public void setI_market(String i_market) {
        this.i_market = i_market;
    }
    public String getI_county() {
        return i_county;
    }
    public void setI_county(String i_county) {
        this.i_county = i_county;
    }
    public String getI_profession() {
        return i_profession;
    }
    public void setI_profession(String i_profession) {
        this.i_profession = i_profession;
    }
    public String getI_station() {
        return i_station;
    }
    public void setI_station(String i_station) {
        this.i_station = i_station;
    }
    public String getI_medicaltype() {
        return i_medicaltype;
    }
    public void setI_medicaltype(String i_medicaltype) {
        this.i_medicaltype = i_medicaltype;
    }
    public String getI_ismedical() {
        return i_ismedical;
    }
    public void setI_ismedical(String i_ismedical) {
        this.i_ismedical = i_ismedical;
    }
    public String getDtingdate() {
        return dtingdate;
    }
    public void setDtingdate(String dtingdate) {
    }
    public String getDtingnum() {
        return dtingnum;
    }
    public void setDtingnum(String dtingnum) {
    }
    public String getV_photo() {
        return v_photo;
    }
    public void setV_photo(String v_photo) {
        this.v_photo = v_photo;
    }
	/**
	 * Accessors for the health-record fields start here; each getter returns its field and each
	 * setter overwrites it with no effect on other fields.
	 */
	public String getI_marriage() {
		return i_marriage;
	}
	public void setI_marriage(String i_marriage) {
		this.i_marriage = i_marriage;
	}
	public String getI_isjob() {
		return i_isjob;
	}
	public void setI_isjob(String i_isjob) {
		this.i_isjob = i_isjob;
	}
	public String getI_vocation() {
		return i_vocation;
	}
	public void setI_vocation(String i_vocation) {
		this.i_vocation = i_vocation;
	}
	public String getI_degree() {
		return i_degree;
	}
	public void setI_degree(String i_degree) {
		this.i_degree = i_degree;
	}
	public String getI_height() {
		return i_height;
	}
	public void setI_height(String i_height) {
		this.i_height = i_height;
	}
	public String getI_weight() {
		return i_weight;
	}
	public void setI_weight(String i_weight) {
		this.i_weight = i_weight;
	}
	public String getV_card() {
		return v_card;
	}
	public void setV_card(String v_card) {
		this.v_card = v_card;
	}
	public String getI_zqmenses_age() {
		return i_zqmenses_age;
	}
	public void setI_zqmenses_age(String i_zqmenses_age) {
		this.i_zqmenses_age = i_zqmenses_age;
	}
	public String getI_endmenses_age() {
		return i_endmenses_age;
	}
	public void setI_endmenses_age(String i_endmenses_age) {
		this.i_endmenses_age = i_endmenses_age;
	}
	public String getI_bearhistory_num() {
		return i_bearhistory_num;
	}
	public void setI_bearhistory_num(String i_bearhistory_num) {
		this.i_bearhistory_num = i_bearhistory_num;
	}
	public String getI_starmenses_age() {
		return i_starmenses_age;
	}
	public void setI_starmenses_age(String i_starmenses_age) {
		this.i_starmenses_age = i_starmenses_age;
	}
	public String getI_bearhistory_state() {
		return i_bearhistory_state;
	}
	public void setI_bearhistory_state(String i_bearhistory_state) {
		this.i_bearhistory_state = i_bearhistory_state;
	}
	public String getI_irritability() {
		return i_irritability;
	}
	public void setI_irritability(String i_irritability) {
		this.i_irritability = i_irritability;
	}
	public String getI_hm_time() {
		return i_hm_time;
	}
	public void setI_hm_time(String i_hm_time) {
		this.i_hm_time = i_hm_time;
	}
	public String getI_hm_name() {
		return i_hm_name;
	}
	public void setI_hm_name(String i_hm_name) {
		this.i_hm_name = i_hm_name;
	}
	public String getI_lfie_status() {
		return i_lfie_status;
	}
	public void setI_lfie_status(String i_lfie_status) {
		this.i_lfie_status = i_lfie_status;
	}
	public String getI_life_time() {
		return i_life_time;
	}
	public void setI_life_time(String i_life_time) {
		this.i_life_time = i_life_time;
	}
	public String getI_transfusion_time() {
		return i_transfusion_time;
	}
	public void setI_transfusion_time(String i_transfusion_time) {
		this.i_transfusion_time = i_transfusion_time;
	}
	public String getI_transfusion_sum() {
		return i_transfusion_sum;
	}
	public void setI_transfusion_sum(String i_transfusion_sum) {
		this.i_transfusion_sum = i_transfusion_sum;
	}
	public String getI_transfusion_cause() {
		return i_transfusion_cause;
	}
	public void setI_transfusion_cause(String i_transfusion_cause) {
		this.i_transfusion_cause = i_transfusion_cause;
	}
	public String getI_eatinghabits() {
		return i_eatinghabits;
	}
	public void setI_eatinghabits(String i_eatinghabits) {
		this.i_eatinghabits = i_eatinghabits;
	}
	public String getI_drinking() {
		return i_drinking;
	}
	public void setI_drinking(String i_drinking) {
		this.i_drinking = i_drinking;
	}
	public String getI_smoke_state() {
		return i_smoke_state;
	}
	public void setI_smoke_state(String i_smoke_state) {
		this.i_smoke_state = i_smoke_state;
	}
	public String getI_smoke_sum() {
		return i_smoke_sum;
	}
	public void setI_smoke_sum(String i_smoke_sum) {
		this.i_smoke_sum = i_smoke_sum;
	}
	public String getI_sleep_state() {
		return i_sleep_state;
	}
	public void setI_sleep_state(String i_sleep_state) {
		this.i_sleep_state = i_sleep_state;
	}
	public String getI_movemen_state() {
		return i_movemen_state;
	}
	public void setI_movemen_state(String i_movemen_state) {
		this.i_movemen_state = i_movemen_state;
	}
	public String getI_mental_state() {
		return i_mental_state;
	}
	public void setI_mental_state(String i_mental_state) {
		this.i_mental_state = i_mental_state;
	}
	public String getI_family_state() {
		return i_family_state;
	}
	public void setI_family_state(String i_family_state) {
		this.i_family_state = i_family_state;
	}
	public String getI_now_medicalhistory() {
		return i_now_medicalhistory;
	}
	public void setI_now_medicalhistory(String i_now_medicalhistory) {
		this.i_now_medicalhistory = i_now_medicalhistory;
	}
	public String getI_t() {
		return i_t;
	}
	public void setI_t(String i_t) {
		this.i_t = i_t;
	}
	public String getI_p() {
		return i_p;
	}
	public void setI_p(String i_p) {
		this.i_p = i_p;
	}
	public String getI_r() {
		return i_r;
	}
	public void setI_r(String i_r) {
		this.i_r = i_r;
	}
	public String getI_bp() {
		return i_bp;
	}
	public void setI_bp(String i_bp) {
		this.i_bp = i_bp;
	}
    /**
     * Returns the role String as stored; the class defines no fixed set of role values.
     */
    public String getI_role() {
        return i_role;
    }
    public void setI_role(String i_role) {
        this.i_role = i_role;
    }
    public String getV_office_id() {
        return v_office_id;
    }
    public void setV_office_id(String v_office_id) {
        this.v_office_id = v_office_id;
    }
    public String getI_yaoshi() {
        return i_yaoshi;
    }
    public void setI_yaoshi(String i_yaoshi) {
        this.i_yaoshi = i_yaoshi;
    }
    public String getI_bingshi() {
        return i_bingshi;
    }
    public void setI_bingshi(String i_bingshi) {
        this.i_bingshi = i_bingshi;
    }
    /**
     * Accessor names follow the field name zhuanKe exactly, so renaming the field means renaming
     * both methods.
     */
    public String getZhuanKe() {
        return zhuanKe;
    }
    public void setZhuanKe(String zhuanKe) {
        this.zhuanKe = zhuanKe;
    }
}
