// Stand-in for the CCP cloud IM/VoIP SDK's Device (com.hisun.phone.core.voice), which can't be had here.
package com.hisun.phone.core.voice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.hisun.phone.core.voice.listener.OnIMListener;
import com.hisun.phone.core.voice.listener.OnInterphoneListener;
import com.hisun.phone.core.voice.listener.OnVoIPListener;
import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.DownloadInfo;
import com.hisun.phone.core.voice.model.im.IMAttachedMsg;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.hisun.phone.core.voice.model.im.InstanceMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A logged-in account of the cloud IM/VoIP service. The service can't be reached here: the
 * device counts as connected as soon as it is made, takes the app's messages and recordings and
 * reports them sent, and fetches attachments itself. It has no microphone or speaker: a
 * recording is an AMR file with no sound, as long as the button was held, and playing one takes
 * that long. A call carries no sound or picture: answering and hanging up only report the call's
 * state. All answers go to the app's listeners on the main thread. deliverInstanceMessage and
 * deliverIncomingCall hand the app a message or a call as if a peer had sent it.
 */
public class Device {

	/** Extras of the incoming call's intent: the call's id and the caller's account. */
	public static final String CALLID = "callid";
	public static final String CALLER = "caller";

	public enum State {
		ONLINE, OFFLINE
	}

	/** Voice or video. */
	public enum CallType {
	}

	public enum AudioType {
		AUDIO_AGC, AUDIO_EC, AUDIO_NS
	}

	public enum AudioMode {
		kAgcUnchanged, kAgcDefault, kAgcAdaptiveAnalog, kAgcAdaptiveDigital, kAgcFixedDigital,
		kEcUnchanged, kEcDefault, kEcConference, kEcAec, kEcAecm,
		kNsUnchanged, kNsDefault, kNsConference, kNsLowSuppression, kNsModerateSuppression,
		kNsHighSuppression, kNsVeryHighSuppression
	}

	/** What an AMR file starts with. */
	private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();
	/** The attachment to download is not on the server. */
	private static final int REASON_FILE_NOT_EXISTS = 170016;
	private static final int REASON_DOWNLOAD_FAILED = -1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String account;
	private DeviceListener deviceListener;
	private OnIMListener imListener;
	private OnVoIPListener voipListener;
	private OnInterphoneListener interphoneListener;
	private State state = State.OFFLINE;
	/** Length in ms of each recording made here, by its file. */
	private final Map<String, Long> voiceDurations = new HashMap<String, Long>();
	private IMAttachedMsg recording;
	private long recordingStart;
	private Runnable playing;
	private PendingIntent incomingIntent;
	/** The id of the call coming in or going on, null when there is none. */
	private String call;

	Device(DeviceListener listener, Map<String, String> accountInfo) {
		deviceListener = listener;
		account = accountInfo.get("ccp_key_sid");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (deviceListener != null) {
					state = State.ONLINE;
					deviceListener.onConnected();
				}
			}
		});
	}

	/** Logs out: no more answers reach the app's listeners. */
	void release() {
		state = State.OFFLINE;
		deviceListener = null;
		imListener = null;
		voipListener = null;
		interphoneListener = null;
		handler.removeCallbacksAndMessages(null);
	}

	public State isOnline() {
		return state;
	}

	public void setOnIMListener(OnIMListener listener) {
		imListener = listener;
	}

	public void setOnVoIPListener(OnVoIPListener listener) {
		voipListener = listener;
	}

	public void setOnInterphoneListener(OnInterphoneListener listener) {
		interphoneListener = listener;
	}

	/** The name peers see; the service that shows it is not here. */
	public void setSelfName(String name) {
	}

	/** The number peers see; the service that shows it is not here. */
	public void setSelfPhoneNumber(String phoneNumber) {
	}

	/** What to start when a call comes in; deliverIncomingCall starts it. */
	public void setIncomingIntent(PendingIntent intent) {
		incomingIntent = intent;
	}

	/**
	 * A call from the account caller, as the service would hand it over: starts the incoming
	 * intent with the call's id and the caller as CALLID and CALLER. Returns the call id; null
	 * when not online or no incoming intent was set.
	 */
	public String deliverIncomingCall(Context context, String caller) {
		if (state != State.ONLINE || incomingIntent == null) {
			return null;
		}
		call = UUID.randomUUID().toString();
		Intent extras = new Intent();
		extras.putExtra(CALLID, call);
		extras.putExtra(CALLER, caller);
		try {
			incomingIntent.send(context, 0, extras);
		} catch (PendingIntent.CanceledException e) {
			call = null;
		}
		return call;
	}

	/** Answers the incoming call: the OnVoIPListener hears it answered. */
	public void acceptCall(final String callid) {
		if (callid != null && callid.equals(call)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (voipListener != null) {
						voipListener.onCallAnswered(callid);
					}
				}
			});
		}
	}

	/** Hangs the call up: the OnVoIPListener hears it released. */
	public void releaseCall(final String callid) {
		if (callid != null && callid.equals(call)) {
			call = null;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (voipListener != null) {
						voipListener.onCallReleased(callid);
					}
				}
			});
		}
	}

	/**
	 * Sends text, or the file at filePath, with userData to the account receiver. Returns the
	 * message id, and reports the message sent to the OnIMListener; null when not online.
	 */
	public String sendInstanceMessage(String receiver, String text, String filePath, String userData) {
		if (state != State.ONLINE) {
			return null;
		}
		String msgId = UUID.randomUUID().toString();
		if (filePath == null || filePath.length() == 0) {
			reportSent(new IMTextMsg(msgId, account, text, userData));
		} else {
			reportSent(new IMAttachedMsg(msgId, account, filePath, extension(filePath), userData));
		}
		return msgId;
	}

	/**
	 * Starts recording a voice message to receiver into filePath; stopVoiceRecording ends and
	 * sends it. Returns the message id; null when not online or the file can't be written.
	 */
	public String startVoiceRecording(String receiver, String filePath, boolean chunked, String userData) {
		if (state != State.ONLINE) {
			return null;
		}
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(AMR_HEADER);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return null;
		}
		recording = new IMAttachedMsg(UUID.randomUUID().toString(), account, filePath, "amr", userData);
		recordingStart = SystemClock.uptimeMillis();
		return recording.getMsgId();
	}

	public void stopVoiceRecording() {
		if (recording != null) {
			voiceDurations.put(recording.getFileUrl(), SystemClock.uptimeMillis() - recordingStart);
			reportSent(recording);
			recording = null;
		}
	}

	/** The length in ms of a recording made here; 0 for any other file. */
	public long getVoiceDuration(String filePath) {
		Long duration = voiceDurations.get(filePath);
		return duration == null ? 0 : duration;
	}

	/** Plays the voice file for its length, then tells the OnIMListener it finished. */
	public void playVoiceMsg(String filePath, boolean speaker) {
		stopVoiceMsg();
		playing = new Runnable() {
			@Override
			public void run() {
				playing = null;
				if (imListener != null) {
					imListener.onFinishedPlaying();
				}
			}
		};
		handler.postDelayed(playing, getVoiceDuration(filePath));
	}

	public void stopVoiceMsg() {
		if (playing != null) {
			handler.removeCallbacks(playing);
			playing = null;
		}
	}

	/** There is no speaker here. */
	public void enableLoudsSpeaker(boolean enable) {
	}

	/**
	 * Fetches each attachment to its save path in the background, then tells the OnIMListener,
	 * by save path, whether it came (reason 0), is not on the server, or failed.
	 */
	public void downloadAttached(final ArrayList<DownloadInfo> downloads) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (final DownloadInfo info : downloads) {
					final int code = download(info);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (imListener != null) {
								imListener.onDownloadAttached(new CloopenReason(code), info.getSavePath());
							}
						}
					});
				}
			}
		}).start();
	}

	private int download(DownloadInfo info) {
		try {
			URLConnection connection = new URL(info.getUrl()).openConnection();
			if (connection instanceof HttpURLConnection) {
				int status = ((HttpURLConnection) connection).getResponseCode();
				if (status == HttpURLConnection.HTTP_NOT_FOUND) {
					return REASON_FILE_NOT_EXISTS;
				} else if (status != HttpURLConnection.HTTP_OK) {
					return status;
				}
			}
			File file = new File(info.getSavePath());
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return 0;
		} catch (IOException e) {
			return REASON_DOWNLOAD_FAILED;
		}
	}

	/** Hands the app a message from a peer, through the OnIMListener, as the service would. */
	public void deliverInstanceMessage(final InstanceMsg msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (imListener != null) {
					imListener.onReceiveInstanceMessage(msg);
				}
			}
		});
	}

	private void reportSent(final InstanceMsg msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (imListener != null) {
					imListener.onSendInstanceMessage(new CloopenReason(0), msg);
				}
			}
		});
	}

	private static String extension(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}
}
