/*
 * Callback contract for chat events: incoming instant messages, transfer-consult JSON parameters
 * and recording amplitude readings.
 */
package com.brivovo.beiduodoctor.event;

import com.brivovo.beiduodoctor.database.ChatInfoBean;

import org.json.JSONObject;

public interface ChatProtocol {
    public void onReceiveInstanceMessage(ChatInfoBean chatInfo);
    public void onReceiveTransferConsultInfo(JSONObject params);
    public void onRecordingAmplitude(double amplitude);
}
