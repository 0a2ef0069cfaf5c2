/*
 * Binds one chat message to a list row and handles taps on it. Messages whose recipient id matches
 * the logged-in user's id go into the "from" views, and all others go into the "to" views.
 * initIcon loads the avatar, and initContent renders the body as text with inline images, voice,
 * image, attachment or call. Voice playback, image opening and attachment downloads all finish
 * asynchronously through this holder's DownloadHandler. The state shared between the click
 * handlers, the spans and the handler lives in the fields isPlayingVoice, isDownloadImage and
 * currentDownloadImageUrl.
 */
package com.brivovo.beiduodoctor.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.adapter.ChatLVAdapter;
import com.brivovo.beiduodoctor.customView.emoji.EmoticonUtil;
import com.brivovo.beiduodoctor.database.ChatInfoBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.util.AnimateFirstDisplayListener;
import com.brivovo.beiduodoctor.util.CCPUtil;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.beiduodoctor.util.TimeUtil;
import com.brivovo.common.ConsultContentUtil;
import com.brivovo.common.FileUtil;
import com.brivovo.common.MyApplication;
import com.brivovo.common.URLImageGetter;

import io.inspace.jtimeago.JTimeAgo;

import java.io.File;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class ViewHolder {
    ViewGroup      fromContainer;
    TextView       fromContent;
    ViewGroup      toContainer;
    TextView       toContent;
    TextView       time;
    public ImageView    chatfrom_icon;
    public ImageView    chatto_icon;
    /**
     * The message this holder renders; the handler rewrites its file path once a download
     * finishes.
     */
    private ChatInfoBean info;
    private DownloadHandler receiver;
    /**
     * True from voicePlayShouldStart until voicePlayShouldStop, and decides whether a tap on a
     * voice bubble starts or stops playback.
     */
    private boolean isPlayingVoice;
    /**
     * Set by an image tap that found no local copy, so the next image-download success message
     * opens that image and then clears the flag.
     */
    private boolean isDownloadImage;
    private String currentDownloadImageUrl;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Finds the row views, chooses the visible side and fills in the time label.
     */
    public ViewHolder(ChatInfoBean info, Context mContext, View v) {
        this.info = info;
        this.receiver = new DownloadHandler();
        fromContainer = (ViewGroup) v.findViewById(R.id.chart_from_container);
        toContainer = (ViewGroup) v.findViewById(R.id.chart_to_container);
        fromContent = (TextView) v.findViewById(R.id.chatfrom_content);
        toContent = (TextView) v.findViewById(R.id.chatto_content);
        time = (TextView) v.findViewById(R.id.chat_time);
        chatfrom_icon = (ImageView) v.findViewById(R.id.chatfrom_icon);
        chatto_icon = (ImageView) v.findViewById(R.id.chatto_icon);
        // If either id is null, neither container's visibility is changed, so whatever the row
        // view already showed stays.
        if (CacheUtil.user.getV_rl_voip() != null && info.getToVoip() != null) {
            if (CacheUtil.user.getV_rl_voip().equals(info.getToVoip())) {
                toContainer.setVisibility(View.GONE);
                fromContainer.setVisibility(View.VISIBLE);
            } else {
                toContainer.setVisibility(View.VISIBLE);
                fromContainer.setVisibility(View.GONE);
            }
        }
        // Shows a relative time when the stored time parses; on any failure the raw stored string
        // is shown instead.
        try {
            JTimeAgo jTimeAgo = new JTimeAgo(TimeUtil.parseDateTime(info.getTime()));
            time.setText(jTimeAgo.getTimeAgo());
        } catch (Exception e) {
            time.setText(info.getTime());
        }
    }

    public boolean getIsPlayingVoice() {
        return isPlayingVoice;
    }

    /**
     * Does nothing for a null listener. An http(s) url is loaded through ImageLoader, and any
     * other string is first tried as a drawable name. When the user's id is null, the "to" icon is
     * always chosen.
     */
    public void initIcon(ChatLVAdapter.UserIconListener listener) {
        if (null != listener) {
            ImageView currentIcon;
            String url;
            if (CacheUtil.user.getV_rl_voip() != null && CacheUtil.user.getV_rl_voip().equals(info.getToVoip())) {
                currentIcon = chatfrom_icon;
                url = listener.fromIcon();
            } else {
                currentIcon = chatto_icon;
                url = listener.toIcon();
            }
			if (url.startsWith("http://") || url.startsWith("https://")) {
				ImageLoader.getInstance().displayImage(url, currentIcon, MyApplication.options, animateFirstListener);
			} else {
				//当前显示的是drawable
				try {
					Class<R.drawable> cls = R.drawable.class;
					// The string is looked up as a static field of R.drawable, so "abc" resolves
					// to the id R.drawable.abc; an unknown name throws and falls back to
					// ImageLoader with the raw string.
					int value = cls.getDeclaredField(url).getInt(null);
					currentIcon.setImageResource(value);
				} catch (Exception e) {
				    ImageLoader.getInstance().displayImage(url, currentIcon, MyApplication.options, animateFirstListener);
				}
			}
		}
	}

	@SuppressLint("NewApi")
	public void initContent(ChatLVAdapter.ConsultStateListener consultStateListener, final Context mContext) {
		TextView currentTextView;
		int currentVoicePlayResource;
		if (CacheUtil.user.getV_rl_voip() != null && CacheUtil.user.getV_rl_voip().equals(info.getToVoip())) {
			//from
			currentTextView = fromContent;
			currentVoicePlayResource = R.drawable.voice_from_playing0;

		} else {
			//to
			currentTextView = toContent;
			currentVoicePlayResource = R.drawable.voice_to_playing0;

		}
		if (info.getIsAskFinished()) {
			//显示结束会话
			currentTextView.setText(info.getAskFinishedContent());
		} else if (info.getIsAskReply()) {
			//显示问题反馈
			currentTextView.setText(info.getAskFinishedContent());
		} else if (info.getcType() == 2) {
			//语音
			currentTextView.setBackground(mContext.getResources().getDrawable(currentVoicePlayResource));
			currentTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Registers this holder's handler before either action, so the
					// playback-finished or download-success message reaches this row.
					CCPUtil.getInstance().setCurrentPlayHandler(receiver);
					if (isPlayingVoice) {
						CCPUtil.getInstance().getCCPDevice().stopVoiceMsg();
						voicePlayShouldStop();
					} else {
						String filepath = info.getFilePath();
						// A remote path is queued for download. The handler's success case stores
						// the local path and starts playback.
						if (filepath.startsWith("http://") || filepath.startsWith("https://")) {
							CCPUtil.getInstance().addDownloadMessage(info, false, receiver);
						} else {
							File file = new File(info.getFilePath());
							if (file.exists()) {
								voicePlayShouldStart();
							} else {
								Toast.makeText(mContext, "文件已不存在了！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
		} else if (info.getcType() == 3) {
			//图片或说其他附件
			String file = info.getFilePath();
			// The extension is the text after the last dot, lowercased, so "x/y.PNG" gives "png".
			// With no dot the index is -1 and the whole path is used.
			String ext = file.substring(file.lastIndexOf(".") + 1).toLowerCase();
			String filename = "";
			// filename stays empty when userdata is null. A JSON parse error or a missing
			// "filename" key falls back to the full path.
			try {
				if (info.getUserdata() != null) {
					JSONObject obj = new JSONObject(info.getUserdata());
					filename = obj.getString("filename");
				}
			} catch (Exception e) {
				e.printStackTrace();
				filename = file;
			}
			if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("bmp") || ext.equals("png")) {
				//图片就直接显示出来
				String content = "";
				if (EmptyUtil.IsNotEmpty(info.getContent())) {
					content = info.getContent();

				}
				if (ext.startsWith("http://") || ext.startsWith("https")) {
					currentTextView.setText(Html.fromHtml("<img src=\"" + TextUtils.htmlEncode(file) + "\" />" + content, new URLImageGetter(mContext, currentTextView, receiver, ChatLVAdapter.maxImgWidth, ChatLVAdapter.maxImgHeight), null));
				} else {
					currentTextView.setText(Html.fromHtml("<img src=\"" + TextUtils.htmlEncode(file) + "\" />" + content, new URLImageGetter(mContext, currentTextView, receiver, ChatLVAdapter.maxImgWidth, ChatLVAdapter.maxImgHeight), null));
					// Opens the local copy if one exists and no download is pending. Otherwise it
					// marks a pending download, and the handler opens the file when URLImageGetter
					// reports it saved.
					currentTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (URLImageGetter.isExistsLocalFileForUrl(info.getFilePath()) && (!isDownloadImage)) {
								String extension = info.getFilePath().substring(info.getFilePath().lastIndexOf(".") + 1);
								FileUtil.openFile(new File(URLImageGetter.getLocalFileForUrl(info.getFilePath(), extension)), info.getFilePath(), MyApplication.getContext());
							} else {
								isDownloadImage = true;
								currentDownloadImageUrl = info.getFilePath();
							}
						}
					});
				}
			} else {
				//其他附件需要用户点了才能下载打开
				Spanned spanned = Html.fromHtml("<span>附件:<font color=\"blue\"><a href=\"attachment?" + TextUtils.htmlEncode(file) + "\">" + TextUtils.htmlEncode(filename) + "</a></font></span>");
				// The link's href is "attachment?" plus the path. Each URLSpan is swapped for a
				// type-0 MyURLSpan over the same range, and the original is removed, so a tap goes
				// to MyURLSpan.onClick rather than opening the href.
				SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);
				URLSpan[] urls = strBuilder.getSpans(0, spanned.length(), URLSpan.class);
				for (URLSpan u : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(u.getURL(), 0);
					int start = strBuilder.getSpanStart(u);
					int end = strBuilder.getSpanEnd(u);
					strBuilder.setSpan(myURLSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					strBuilder.removeSpan(u);
				}
				currentTextView.setText(strBuilder);
				// Without LinkMovementMethod the TextView would not pass taps to ClickableSpans.
				currentTextView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		} else if (info.getcType() == 4) {
			//语音通话
			currentTextView.setText("语音通话");
		} else {
			//文字消息
			String text = ConsultContentUtil.processMessage(info.getContent());
			// Inline img tags are fetched by URLImageGetter, which reports through this holder's
			// handler.
			Spanned
			span = Html.fromHtml(text, new URLImageGetter(mContext, currentTextView, receiver, ChatLVAdapter.maxImgWidth, ChatLVAdapter.maxImgHeight), null);
			// When emoji keys are present, the span is rebuilt by EmoticonUtil from the plain text
			// of the parsed HTML rather than from its spans.
			if (EmoticonUtil.containsKeyEmoji(mContext, new SpannableString(text), text.length())) {
				span = EmoticonUtil.emoji2CharSequence(mContext, span.toString(), -1, false);
			}
			SpannableStringBuilder strBuilder = new SpannableStringBuilder(ConsultContentUtil.trimTrailingWhitespace(span));
			// Each ImageSpan keeps its drawable and gets a type-1 MyURLSpan over the same range
			// carrying its source, so tapping an inline image opens it.
			ImageSpan[] urls = strBuilder.getSpans(0, span.length(), ImageSpan.class);
			for (ImageSpan u : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(u.getSource(), 1);
				int start = strBuilder.getSpanStart(u);
				int end = strBuilder.getSpanEnd(u);
				strBuilder.setSpan(myURLSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			currentTextView.setText(strBuilder);
			currentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * The animation is loaded from the application context on each start and replaces the static
	 * background until voicePlayShouldStop restores it.
	 */
	public void voicePlayShouldStart() {
		TextView currentTextView;
		int animationresource;
		if (CacheUtil.user.getV_rl_voip() != null && CacheUtil.user.getV_rl_voip().equals(info.getToVoip())) {
			//from
			currentTextView = fromContent;
			animationresource = R.anim.voice_from_playing;
		} else {
			//to
			currentTextView = toContent;
			animationresource = R.anim.voice_to_playing;
		}
		// A new AnimationDrawable is fetched each time; start is called after it becomes the
		// background.
		AnimationDrawable d = (AnimationDrawable) MyApplication.getContext().getResources().getDrawable(animationresource);
		currentTextView.setBackground(d);
		d.start();
		// Set before playback begins so a second tap on the bubble goes to the stop branch.
		isPlayingVoice = true;
		//开启扬声器
		CCPUtil.getInstance().getCCPDevice().enableLoudsSpeaker(true);
		// Turns on the loudspeaker, then plays the file at the message's current path, which the
		// handler may have replaced with a downloaded local path.
		CCPUtil.getInstance().getCCPDevice().playVoiceMsg(info.getFilePath(), true);
	}

	/**
	 * Resets the flag, detaches the play handler so later playback messages no longer reach this
	 * row, and restores the static first-frame background. The tap handler calls stopVoiceMsg
	 * itself before this, while the finished-message path reaches here after playback has already
	 * ended.
	 */
	public void voicePlayShouldStop() {
		isPlayingVoice = false;
		TextView currentTextView;
		int currentVoicePlayResource;
		if (CacheUtil.user.getV_rl_voip() != null && CacheUtil.user.getV_rl_voip().equals(info.getToVoip())) {
			//from
			currentTextView = fromContent;
			currentVoicePlayResource = R.drawable.voice_from_playing0;
		} else {//to
			currentTextView = toContent;
			currentVoicePlayResource = R.drawable.voice_to_playing0;
		}
		CCPUtil.getInstance().setCurrentPlayHandler(null);
		currentTextView.setBackground(MyApplication.getContext().getResources().getDrawable(currentVoicePlayResource));
	}

	/**
	 * Created in the constructor with the no-argument Handler constructor, so it runs on the
	 * looper of the thread that built the holder, which is where view updates happen.
	 */
	public class DownloadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case CCPUtil.WHAT_ON_DOWNLOAD_ATTACHMENT_SUCCESS://文件下载完成了
					// Replacing the path with the downloaded "filePath" means later taps take the
					// local-file branches instead of downloading again.
					info.setFilePath(msg.getData().getString("filePath"));
					if (info.getcType() == 2) {
						voicePlayShouldStart();
					} else {
						FileUtil.openFile(new File(info.getFilePath()), MyApplication.getContext());
					}
					break;
				case URLImageGetter.WHAT_ON_IMAGE_DOWNLOAD_SUCCESS://下载图片完成后，需要直接打开
					// Only an image tap that set the pending flag opens the file. Clearing the
					// flag and url afterwards keeps later image-download messages from opening
					// anything.
					if (isDownloadImage) {
						isDownloadImage = false;
						FileUtil.openFile(new File(msg.getData().getString("local")), currentDownloadImageUrl, MyApplication.getContext());
						currentDownloadImageUrl = null;
					}
					break;
				case CCPUtil.WHAT_ON_VOICE_PLAYING_FINISHED:
					// Ignored if playback was already stopped by a tap, so the background is not
					// reset twice.
					if (isPlayingVoice) {
						voicePlayShouldStop();
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Click target laid over rich-text ranges; urlType 0 marks an attachment link and 1 an inline
	 * image.
	 */
	private class MyURLSpan extends ClickableSpan {
		private String mUrl;
		private int urlType;//0附件，1图片

		MyURLSpan(String url, int type) {
			mUrl = url;
			urlType = type;
		}

		@Override
		public void onClick(View widget) {
			if (urlType == 0) {
				//文件
				if (mUrl.startsWith("attachment")) {
					// A remote path with a message id is downloaded on tap, and the handler opens
					// it when done. Otherwise the local copy mapped from the path and its
					// extension is opened.
					if ((info.getFilePath().startsWith("http://") || info.getFilePath().startsWith("https://")) && info.getMsgId() != null) {
						//点了才下载
						CCPUtil.getInstance().addDownloadMessage(info, false, receiver);
					} else {
						String extension = info.getFilePath().substring(info.getFilePath().lastIndexOf(".") + 1);
						FileUtil.openFile(new File(URLImageGetter.getLocalFileForUrl(info.getFilePath(), extension)), MyApplication.getContext());
					}
				}
			} else {
				// The image's own source decides whether a local copy exists and what kind of file
				// it is.
				if (URLImageGetter.isExistsLocalFileForUrl(mUrl) && (!isDownloadImage)) {
					if (EmptyUtil.IsNotEmpty(mUrl)) {
						String extension = mUrl.substring(mUrl.lastIndexOf(".") + 1);
						FileUtil.openFile(new File(URLImageGetter.getLocalFileForUrl(mUrl, extension)), mUrl, MyApplication.getContext());
					}
				} else {
					// No local copy, or a download already pending: this image's source becomes
					// the one the handler opens on the next image-download success.
					isDownloadImage = true;
					currentDownloadImageUrl = mUrl;
				}
			}
		}
	}
}
