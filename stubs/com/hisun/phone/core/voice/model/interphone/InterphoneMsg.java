// Stand-in for the CCP cloud IM/VoIP SDK's InterphoneMsg (com.hisun.phone.core.voice.model.interphone), which can't be had here.
package com.hisun.phone.core.voice.model.interphone;

/** A notice about an interphone session. */
public class InterphoneMsg {
}
