// Stand-in for the CCP cloud IM/VoIP SDK's DownloadInfo (com.hisun.phone.core.voice.model), which can't be had here.
package com.hisun.phone.core.voice.model;

/** An attachment to fetch from url and save at savePath. */
public class DownloadInfo {
	private final String url;
	private final String savePath;

	/** chunked asks for a download in parts; here files come whole. */
	public DownloadInfo(String url, String savePath, boolean chunked) {
		this.url = url;
		this.savePath = savePath;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}
}
