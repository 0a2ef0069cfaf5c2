// Stand-in for the CCP cloud IM/VoIP SDK's InterphoneMember (com.hisun.phone.core.voice.model.interphone), which can't be had here.
package com.hisun.phone.core.voice.model.interphone;

/** A member of an interphone session. */
public class InterphoneMember {
}
