/*
 * Holds one chat message as a LitePal-persisted, serializable record: sender and receiver VoIP
 * ids, consultation id, timestamp, body, file path, read state and send status. The type and
 * status constants describe values the message can carry; only the status field is stored on this
 * class. The three query methods parse the message body as JSON and read its "re_end" and
 * "content" fields to tell whether a consultation reply or its end is present. Parse failures or
 * missing keys turn into false or null instead of exceptions.
 */
package com.brivovo.beiduodoctor.database;

import java.io.Serializable;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ChatInfoBean extends DataSupport implements Serializable {
	private static final long serialVersionUID = -3114112418779623511L;
	private int id;
    private String msgId;
    private String filePath;
    private String fromVoip;
    private String toVoip;
    private String cId;// 如果消息是在就诊咨询时形成的,则有该字段.表示就诊咨询id
                              // 根据就诊id可以始终标定唯一一过就诊咨询
    private int cType = 1;// 1-------历史就诊咨询;0-----新消息
    private int endFlag = 0;// 0-----------一个早上或一个下午第一条咨询; 1-----------该咨询非一个早上或一个下午的第一条咨
                            // 2-----------一个早上或一个下午的最后一条咨询; 3-----------该咨询非一个早上或一个下午的最后一条咨
    private String time;
    private String content;
    private int readState = 0;// 0-----------未读; 1-----------已读
    private String userdata;
    
    public static final int MessageTypeText = 1;
    public static final int MessageTypeVoice = 2;
    public static final int MessageTypeFile = 3;
    public static final int MessageTypeVoipFile = 4;
    
    /**
     * Starts at 0, which matches none of the three status constants below until a setter call
     * assigns one.
     */
    private int messageStatus;
    public static final int MessageStatusSending = 1;
    public static final int MessageStatusSuccess = 2;
    public static final int MessageStatusFail = 3;
    
    private boolean isFromCustomerService;
    public boolean isFromCustomerService() {
        return isFromCustomerService;
    }
    public void setFromCustomerService(boolean isFromCustomerService) {
        this.isFromCustomerService = isFromCustomerService;
    }
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getMsgId() {
        return msgId;
    }
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    } 
    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public int getEndFlag() {
        return endFlag;
    }
    public void setEndFlag(int endFlag) {
        this.endFlag = endFlag;
    }
    public int getcType() {
        return cType;
    }
    public void setcType(int cType) {
        this.cType = cType;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getFromVoip() {
        return fromVoip;
    }
    public void setFromVoip(String fromVoip) {
        this.fromVoip = fromVoip;
    }
    public String getToVoip() {
        return toVoip;
    }
    public void setToVoip(String toVoip) {
        this.toVoip = toVoip;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getcId() {
        return cId;
    }
    public void setcId(String cId) {
        this.cId = cId;
    }
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getReadState() {
        return readState;
    }
    public void setReadState(int readState) {
        this.readState = readState;
    }
    public String getUserdata() {
        return userdata;
    }
    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }
    public int getMessageStatus() {
        return messageStatus;
    }
    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }
    
    /**
     * True only when the body is JSON whose "re_end" string equals "yes" ignoring case:
     * {"re_end":"YES"} gives true and {"re_end":"no"} gives false. A null or non-JSON body, or a
     * missing key, throws inside the try and yields false.
     */
    public boolean getIsAskFinished() {
        boolean flag = false;
        try {
            JSONObject obj = new JSONObject(content);
            String strFlag = obj.getString("re_end");
            if (strFlag != null) {
                if ("yes".equals(strFlag.toLowerCase())) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }
    
    /**
     * Reports only whether "re_end" can be read from the JSON body, whatever its value, so
     * {"re_end":"no"} still gives true.
     */
    public boolean getIsAskReply() {
        boolean flag = false;
        try {
            JSONObject obj = new JSONObject(content);
            String strFlag = obj.getString("re_end");
            if (strFlag != null) {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }
    
    /**
     * Returns the body's "content" field when "re_end" exists: {"re_end":"yes","content":"done"}
     * gives "done". If either key is missing or the body is not JSON, the thrown exception is
     * caught and null is returned.
     */
    public String getAskFinishedContent() {
        try {
            JSONObject obj = new JSONObject(content);
            Object strFlag = obj.get("re_end");
            if (strFlag != null) {
                return obj.getString("content");
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Returns false for every key, including "re_end".
     */
    public boolean has(String key){
    	return false;
    	
    }
    /**
     * Ignores the key and returns this object's toString() result.
     */
    public String getString(String k){
    	return toString();
    }
}
