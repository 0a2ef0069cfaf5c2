// Stand-in for the CCP cloud IM/VoIP SDK's DeviceListener (com.hisun.phone.core.voice), which can't be had here.
package com.hisun.phone.core.voice;

/** Told of the device's connection to the cloud service. */
public interface DeviceListener {

	/** Why the device went off line or a call failed. */
	public enum Reason {
		/** The account logged in on another device. */
		KICKEDOFF
	}

	/** Events of the service that come with no other callback. */
	public enum CCPEvents {
	}

	public void onConnected();

	public void onDisconnect(Reason reason);

	public void onReceiveEvents(CCPEvents event);

	public void onFirewallPolicyEnabled();
}
