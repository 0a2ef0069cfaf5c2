// Stand-in for the CCP cloud IM/VoIP SDK's Build (com.hisun.phone.core.voice), which can't be had here.
package com.hisun.phone.core.voice;

/** The SDK's version, as the app puts it in its user agent. */
public class Build {
	public static class LIBVERSION {
		public static final String FULL_VERSION = "stand-in";
	}
}
