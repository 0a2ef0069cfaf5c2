/*
 * Callback contract that follows a VoIP call, keyed by call id, through failure, proceeding,
 * answer and release.
 */
package com.brivovo.beiduodoctor.event;

import com.hisun.phone.core.voice.DeviceListener;

public interface VoipCallProtocol {
    public void onMakeCallFailed(String callId, DeviceListener.Reason reason);
    public void onCallProceeding(String callId);
    public void onCallAnswered(String callId);
    public void onCallReleased(String callId);
}
