/*
 * A process-wide singleton that starts the CCP voice SDK for the logged-in user. It turns the
 * SDK's connection, call, instant-message and download callbacks into database writes,
 * notifications and Handler messages, and it also carries static helpers for the device, files,
 * formatting and random strings. getInstance builds the one instance on the application context,
 * and its constructor calls CCPCall.init. onInitialized then creates the Device from the cached
 * user's account, and disconnectCCP clears the instance and shuts the SDK down so the next
 * getInstance starts over. Screens register a ChatProtocol and a VoipCallProtocol as responders:
 * events go to them when set, and otherwise fall back to notifications or dialogs. Attachment
 * downloads are tracked in two maps keyed by local file path; addDownloadMessage fills them and
 * onDownloadAttached empties them and reports to the caller's Handler.
 */
package com.brivovo.beiduodoctor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.CCP.phone.CameraCapbility;
import com.hisun.phone.core.voice.Build;
import com.hisun.phone.core.voice.CCPCall;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;
import com.hisun.phone.core.voice.listener.OnIMListener;
import com.hisun.phone.core.voice.listener.OnInterphoneListener;
import com.hisun.phone.core.voice.listener.OnVoIPListener;
import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.DownloadInfo;
import com.hisun.phone.core.voice.model.im.IMAttachedMsg;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.hisun.phone.core.voice.model.im.InstanceMsg;
import com.hisun.phone.core.voice.model.interphone.InterphoneMember;
import com.hisun.phone.core.voice.model.interphone.InterphoneMsg;
import com.hisun.phone.core.voice.util.UDPSocketUtil;
import com.brivovo.beiduodoctor.MyConsultActivity;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.UserHomeFragment;
import com.brivovo.beiduodoctor.VideoConsulting;
import com.brivovo.beiduodoctor.bean.ReplyBean;
import com.brivovo.beiduodoctor.database.ChatInfoBean;
import com.brivovo.beiduodoctor.event.ChatProtocol;
import com.brivovo.beiduodoctor.event.VoipCallProtocol;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.common.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * The same object is passed to the SDK as init listener and as VoIP, IM and interphone listener,
 * so every SDK event lands in this class, and callbacks with empty bodies simply drop their event.
 */
public class CCPUtil implements CCPCall.InitListener, DeviceListener, OnVoIPListener, OnIMListener, OnInterphoneListener {
    /**
     * Used as the folder name under external storage for the picture, video and call-record temp
     * paths below.
     */
    public static final String APP_NAME = "RenleVel";

    public static final String APP_ROOT_STORE = "RenleVelVoice";

    /**
     * Action of the broadcast onDisconnect sends when the disconnect reason is KICKEDOFF; in that
     * case no reconnect is attempted.
     */
    public static final String BROAD_CAST_KICKEDOFF = "com.brivovo.renlevel.KICKEDOFF";
    
    public static final int WHAT_ON_TRANSFER_CONSULT = 0x1000;
    public static final int WHAT_ON_RECEIVE_NEW_MESSAGE = 0x1001;
    
    /**
     * Values onDownloadAttached puts in Message.what for success, file not found and any other
     * failure; the bundle always has a msgid entry and gets filePath only on success.
     */
    public static final int WHAT_ON_DOWNLOAD_ATTACHMENT_SUCCESS = 0x457;
    public static final int WHAT_ON_DOWNLOAD_ATTACHMENT_NOT_EXISTS = 0x458;
    public static final int WHAT_ON_DOWNLOAD_ATTACHMENT_FAIL = 0x459;
    /**
     * Sent to currentPlayHandler by onFinishedPlaying when voice playback ends.
     */
    public static final int WHAT_ON_VOICE_PLAYING_FINISHED = 0x45a;
    
    /**
     * Time of the last click isInvalidClick accepted; being static, it is shared by every caller
     * in the process.
     */
    private static long lastClickTime;
	private ChatProtocol chatResponder;
	private VoipCallProtocol voipResponder;
	/**
	 * Download result handlers keyed by the local path an attachment is saved to; an entry exists
	 * only while that download is pending and was requested with a handler.
	 */
	private HashMap<String, Handler> handlers;
	/**
	 * Pending downloads, mapping local path to the chat message id whose stored filePath is
	 * rewritten on success; a path already here makes addDownloadMessage ignore a second request
	 * for it.
	 */
	private HashMap<String, String> currentDownloadMessages;
	/**
	 * Must be set before any voice playback finishes, because onFinishedPlaying sends to it
	 * directly.
	 */
	private Handler currentPlayHandler;
	
	private Context context;
	/**
	 * Set in initCCPDevice after the SDK reports it is initialized; null before that and after
	 * disconnectCCP.
	 */
	private Device device;
	private static CCPUtil sInstance;
	/**
	 * Cached display density, where -1 means not read yet, so getDensity queries the display
	 * metrics only once per process.
	 */
	private static float density = -1F;
    private final String NF_TITLE = "你有新的未读咨询";
    /**
     * Rebuilt for every notification by onReceiveInstanceMessage, either as the message text or as
     * a count of new messages.
     */
    private String NF_Content;
    /**
     * One player shared by every playNotificationMusic call, so starting a new sound stops the one
     * still playing.
     */
    static MediaPlayer mediaPlayer = null;
    /**
     * Start time of the current burst of notifications, 0 when none is open; together with
     * mUnReadNfCount it decides whether a notification shows text or a count.
     */
    private long mReceiveTime = 0;
    private int mUnReadNfCount = 0;
    /**
     * Time of the last reconnect attempt in onDisconnect, reset to 0 by onConnected; it limits
     * reconnects to one per five seconds.
     */
    private long currentTime ;
    
    /**
     * Builds the instance lazily on the application context, which outlives any activity; after
     * disconnectCCP clears sInstance, the next call here starts the SDK again.
     */
    public static CCPUtil getInstance() {
        if (sInstance == null)
            sInstance = new CCPUtil(MyApplication.getInstance());
        return sInstance;
    }
    
    public void setCurrentPlayHandler(Handler currentPlayHandler) {
		this.currentPlayHandler = currentPlayHandler;
	}

	/**
	 * Private so getInstance is the only way in; no device is built here, only later in
	 * onInitialized, which the SDK calls on this object.
	 */
	private CCPUtil(Context context) {
        this.context = context;
        handlers = new HashMap<String, Handler>();
    	currentDownloadMessages = new HashMap<String, String>();
        CCPCall.init(context, this);
    }
	
	public Device getCCPDevice() {
		return device;
	}
	
	/**
	 * Drops the device and the singleton before shutting the SDK down, so anyone still holding the
	 * old instance sees a null device, and the next getInstance creates and initializes a fresh
	 * one.
	 */
	public void disconnectCCP() {
        if (device != null) {
        	device = null;
        }
        sInstance = null;
        CCPCall.shutdown();
    }

	/**
	 * Called from onInitialized; fills the SDK account map from the server address and port in
	 * CacheUtil and the cached user's VoIP and sub-account credentials, and with no cached user it
	 * tears everything down instead.
	 */
	private void initCCPDevice() {
			if(CacheUtil.user != null){
			    HashMap<String, String> accountInfo = new HashMap<String, String>();
		        accountInfo.put("ccp_key_ip", CacheUtil.ronglianServer);
		        accountInfo.put("ccp_key_port", CacheUtil.ronglianPort);
		        accountInfo.put("ccp_key_sid", CacheUtil.user.getV_rl_voip());
		        accountInfo.put("ccp_key_pwd", CacheUtil.user.getV_rl_voippass());
		        accountInfo.put("ccp_key_subid", CacheUtil.user.getV_rl_acct());
		        accountInfo.put("ccp_key_subpwd", CacheUtil.user.getV_rl_acctpass());
		        accountInfo.put("ccp_key_useragent", getUserAgent());
		       
		        device = CCPCall.createDevice(this, accountInfo);
		        // These three registrations route VoIP, IM and interphone events to this class's
		        // callbacks below.
		        device.setOnVoIPListener(this);
		        device.setOnIMListener(this);
		        device.setOnInterphoneListener(this);
		        device.setSelfName(CacheUtil.user.getV_name());
		        device.setSelfPhoneNumber(CacheUtil.user.getV_rl_voip());
		        
		        // The PendingIntent set as the device's incoming intent opens VideoConsulting;
		        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already
		        // exists.
		        Intent intent = new Intent(context, VideoConsulting.class);
		        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		        device.setIncomingIntent(pendingIntent);
			}else{
				disconnectCCP();
			}
	}
	
	
	/**
	 * Builds a semicolon-separated agent string: "Android", the OS release, the fixed "3.6.4", the
	 * SDK library version, brand and model joined by "-", the device number and the current time
	 * in milliseconds, with a trailing semicolon.
	 */
	public String getUserAgent() {
		String ua = "Android;" + getOSVersion() + ";3.6.4;" + Build.LIBVERSION.FULL_VERSION + ";"
                + getVendor() + "-" + getDevice() + ";";
        return ua + getDeviceNo() + ";" + System.currentTimeMillis() + ";";
    }
	
    /**
     * Prefers the telephony device id, then the Wi-Fi MAC address, and falls back to a single
     * space so the user agent field is never empty; each source is queried twice when it is used.
     */
    public String getDeviceNo() {
	    return !TextUtils.isEmpty(getDeviceId()) ? getDeviceId() 
	    		: !TextUtils.isEmpty(getMacAddress()) ? getMacAddress() 
	    		: " ";
    }
    /**
     * Null when no telephony service is available; otherwise whatever TelephonyManager.getDeviceId
     * gives.
     */
    public String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getDeviceId() : null;
    }
    /**
     * Null when the Wi-Fi service, its connection info or the address in it is missing.
     */
    public String getMacAddress() {
    	WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMan != null) {
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            if (wifiInf != null && wifiInf.getMacAddress() != null) {
                return wifiInf.getMacAddress();
            }
        }
		return null;
    }
    public static String getDevice() {
        return android.os.Build.MODEL;
    }
    public static String getVendor() {
        return android.os.Build.BRAND;
    }
    public int getSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }
    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
    /**
     * Falls back to "0.0.0" if the package cannot be found; getVersionCode below falls back to 1
     * in the same way.
     */
    public String getVersion() {
        String version = "0.0.0";
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    public int getVersionCode() {
        int code = 1;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
    
    public static boolean isExistExternalStore() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * Formats seconds as mm:ss, or hh:mm:ss from one hour up, padding each part to two digits; for
     * example 45 gives "00:45", 75 gives "01:15", 3600 gives "01:00:00" and 3725 gives "01:02:05".
     */
    public static String getCallDurationShow(long duration) {
    	String s;
        if ((duration / 60) == 0) { //小于一分钟
            String second; //秒
            if (duration < 10) second = "0" + duration;
            else second = duration + "";
            s = "00" + ":" + second;
        } else {
            String hour = "00"; String minute; String second;
            if ((duration / 60) < 10) minute = "0" + (duration / 60); //小于10分钟
            else if ((duration / 60) > 59) { //大于一小时
                if ((duration / 3600) < 10) hour = "0" + (duration / 3600);
                else hour = (duration / 3600) + "";
                if (((duration / 60) % 60) < 10) minute = "0" + ((duration / 60) % 60);
                else minute = ((duration / 60) % 60) + "";
            } else minute = (duration / 60) + ""; //大于10分钟
            if ((duration % 60) < 10) second = "0" + (duration % 60);
            else second = (duration % 60) + "";
            // An hour of "00" means under an hour, so the hour part is left out.
            if (hour.equals("00")) s = minute + ":" + second;
            else s = hour + ":" + minute + ":" + second;
        }
        return s;
    }
    
    /**
     * Opens the asset before touching the player, so a missing asset throws IOException and leaves
     * any current sound playing; reset returns the reused player to the idle state that
     * setDataSource requires.
     */
    public static void playNotificationMusic(Context context, String voicePath) throws IOException {
    	AssetFileDescriptor fileDescriptor = context.getAssets().openFd(voicePath);
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		
		mediaPlayer.reset();

		mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(), fileDescriptor.getLength());

		// prepare is synchronous, so this call blocks until the asset is ready to start.
		mediaPlayer.prepare();
		mediaPlayer.setLooping(false);
		mediaPlayer.start();
    }
    
    /**
     * Returns a new list without every entry equal to str, keeping null entries; returns null when
     * either argument is null, and never alters the input list.
     */
    public static ArrayList<String> removeString(List<String> strArr, String str) {
        ArrayList<String> newArr = null;
        if (strArr != null && str != null) {
            newArr = new ArrayList<String>();
            for (String string : strArr) {
                if (!str.equals(string)) newArr.add(string);
            }
            return newArr;
        } else return newArr;
    }
    
    /**
     * The context must be an Activity because it is cast and finished; relaunching the app's
     * launch intent with FLAG_ACTIVITY_CLEAR_TOP clears the activities above it in the task.
     */
    public static void clearActivityTask(Context context) {
    	Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()); 
    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
    	context.startActivity(i);
    	((Activity) context).finish();
    }
    
    /**
     * A new formatter per call, using the default time zone and locale.
     */
    public static String getDateCreate() {
        SimpleDateFormat  dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateformat.format(new Date());
    }
    
    /**
     * Maps an SDK audio type and a numeric level to the matching mode, from 0 to 4 for AGC and EC
     * and from 0 to 6 for NS; any other value or type falls through to kAgcDefault, so AUDIO_NS
     * with 7 gives kAgcDefault.
     */
    public static Device.AudioMode getAudioMode(Device.AudioType type, int value){
        switch (type) {
            case AUDIO_AGC:
                if(value==0){
                    return Device.AudioMode.kAgcUnchanged;
                }else if(value==1){
                    return Device.AudioMode.kAgcDefault;
                }else if(value==2){
                    return Device.AudioMode.kAgcAdaptiveAnalog;
                }else if(value==3){
                    return Device.AudioMode.kAgcAdaptiveDigital;
                }else if(value==4){
                    return Device.AudioMode.kAgcFixedDigital;
                }
                break;
            case AUDIO_EC:
                if(value==0){
                    return Device.AudioMode.kEcUnchanged;
                }else if(value==1){
                    return Device.AudioMode.kEcDefault;
                }else if(value==2){
                    return Device.AudioMode.kEcConference;
                }else if(value==3){
                    return Device.AudioMode.kEcAec;
                }else if(value==4){
                    return Device.AudioMode.kEcAecm;
                }
                break;
            case AUDIO_NS:
                if(value==0){
                    return Device.AudioMode.kNsUnchanged;
                }else if(value==1){
                    return Device.AudioMode.kNsDefault;
                }else if(value==2){
                    return Device.AudioMode.kNsConference;
                }else if(value==3){
                    return Device.AudioMode.kNsLowSuppression;
                }else if(value==4){
                    return Device.AudioMode.kNsModerateSuppression;
                }else if(value==5){
                    return Device.AudioMode.kNsHighSuppression;
                }else if(value==6){
                    return Device.AudioMode.kNsVeryHighSuppression;
                }
                break;
            default:
                break;
        }
        return Device.AudioMode.kAgcDefault;
    }
    
    /**
     * simpleDateFormat gives readable timestamps, and sequenceFormat gives the compact prefix
     * getSequenceFormat uses; both are single static instances.
     */
    public static final SimpleDateFormat  simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat  sequenceFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Computed once at class load, so every sequence string in a process carries the same
     * 49-character tail.
     */
    public static final String PLACEHOLDER = CCPUtil.nextHexString(49);
    /**
     * Shared counter for getSequenceFormat, starting at 1 and incremented after each use.
     */
    public static int sequenceNumber=1;
    /**
     * Joins the 14-digit local time of t, "$", the counter, "%", the placeholder, "@" and t
     * itself; the first call gives the time digits, "$1%", the placeholder, "@" and the
     * milliseconds.
     */
    public  static  String getSequenceFormat(long t){

        Date d = new Date(t);

        String date = sequenceFormat.format(d);

        return  date+"$"+(sequenceNumber++)+"%"+ PLACEHOLDER+"@"+t;

    }
    /**
     * Each character comes from nextInt(16): values 0 to 9 map to character codes 48 to 57 ('0' to
     * '9'), and 10 to 15 map to 97 to 102 ('a' to 'f'), giving lowercase hex characters.
     */
    public static String nextHexString(int len){
        byte[] buff = new byte[len];
        for (int i = 0; i < len; i++) {
            int n = nextInt(16);
            int b = n < 10 ? 48 + n : 87+n;
            buff[i]=(byte)(b);
        }
        return new String(buff);
    }
    static final long seed = System.currentTimeMillis();
    /**
     * Each call builds a Random from the class-wide seed and reduces the absolute value of its
     * first int modulo n.
     */
    public static int nextInt(int n) {
        Random rand = new Random(seed);
        return Math.abs(rand.nextInt()) % n;
    }
    
    /**
     * 用该方法来检测网络状态，丢包率达到30%及以上认为网络不好
     */
    public static void networkMonitor(Context context, final Handler mHandler) {
        // Runs a UDP probe from the SDK's socket utility; the listener fires when the probe
        // completes and reports bad network to mHandler as what == 1, and nothing is sent when
        // loss is under 30 percent.
        final UDPSocketUtil mSocketLayer = new UDPSocketUtil();
        mSocketLayer.setonSocketLayerListener(new UDPSocketUtil.onSocketLayerListener() {
            
            @Override
            public void onSocketLayerComplete() {
                // Integer percent of packets sent but not received, for example 10 sent and 7
                // received gives 30, which triggers the message; with nothing sent the rate is 0
                // and there is no division.
                int lossRate = mSocketLayer.getSendPacketCount() == 0 ? 0 : (mSocketLayer.getSendPacketCount() - mSocketLayer.getRecePacketCount()) * 100 / mSocketLayer.getSendPacketCount();
                if (lossRate >= 30) {
                    mHandler.sendEmptyMessage(1);
                }
            }
            
        });
        
        mSocketLayer.start();
    }
    
    /**
     * True when the default-charset byte count differs from the char count, which happens once any
     * character needs more than one byte; under UTF-8, "a中" is 4 bytes and 2 chars, so it gives
     * true.
     */
    public static boolean hasFullSize(String inStr) {  
        return inStr.getBytes().length != inStr.length();  
    }
    
    /**
     * These paths are computed once at class load from the external storage root;
     * CALLS_RECORD_TEMP_PATH is not final and can be reassigned.
     */
    public static final String TAKE_PIC_PATH = getExternalStorePath() + "/" + APP_NAME +"/.chatTemp";
    public static final String TAKE_VIDEO_PATH = getExternalStorePath() + "/" + APP_NAME +"/.videoTemp";
    public static String CALLS_RECORD_TEMP_PATH = getExternalStorePath() + "/" + APP_NAME +"/callsRecordTemp";
    
	/**
	 * Returns a time-named .jpg File in the picture temp folder, creating missing parent folders
	 * but not the file; it returns null if the folders cannot be created. takeVideoFilePath does
	 * the same for .mp4.
	 */
	public static File takePicFilePath() {
		File localFile = new File(TAKE_PIC_PATH, createCCPFileName() + ".jpg");
		if (!localFile.getParentFile().exists()) {
			if (!localFile.getParentFile().mkdirs()) {
				return null;
			}
		}
		return localFile;
	}
	public static File takeVideoFilePath() {
		File localFile = new File(TAKE_VIDEO_PATH, createCCPFileName() + ".mp4");
		if (!localFile.getParentFile().exists()) {
			if (!localFile.getParentFile().mkdirs()) {
				return null;
			}
		}
		return localFile;
	}
	
	  /**
	   * Null when external storage is not mounted.
	   */
	  public static String getExternalStorePath() {
	        if (isExistExternalStore()) return Environment.getExternalStorageDirectory().getAbsolutePath();
	        else return null;
	    }
	
	
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Context context, float dipValue){  
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5.0, so 5.
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dipValue * scale + 0.5f);  
    } 
    
    /**
     * A null context falls back to the application context; after the first read the cached
     * density is returned and the context is ignored.
     */
    public static float getDensity(Context context) {
		if (context == null) {
			context = MyApplication.getInstance().getApplicationContext();
		}
		if (density < 0)
			density = (context.getResources().getDisplayMetrics()).density;
		return density;
	}
	/**
	 * Converts pixels to dp by dividing by the cached density: 30 px at density 3.0 gives 10.
	 */
	public static int round(Context context, int px) {
		return Math.round(px / getDensity(context));
	}
	/**
	 * Converts dp to pixels with rounding: 10 dp at density 2.625 is 26.25, so 26.
	 */
	public static int fromDPToPix(Context context, int dp) {
		return Math.round(getDensity(context) * dp);
	}
    
    /**
     * Returns true for a click less than a second after the last accepted one, without moving
     * lastClickTime, so a burst is judged against its first click; for example, accepted at T,
     * T+400 is invalid and T+1100 is valid. A gap of 0 or less counts as valid.
     */
    public static boolean isInvalidClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
    
    /** 
     * 删除指定文件 
     * @param filePath 文件路径 
     * @return 是否删除成功 
     */ 
    public static boolean delFile(String filePath){ 
        // A missing file counts as deleted, so this returns true; otherwise it returns the result
        // of File.delete.
        File file = new File(filePath);
        if (!file.exists()) { 
           return true; 
        } else { 
           return file.delete();
        } 
    }
    /** 
     * 删除文件夹 以及目录下的文件 
     * @param folderPath 文件夹所在目录 
     */ 
    public static void delFolder(String folderPath) { 
       // Any exception is printed and swallowed; the final delete only succeeds if emptying the
       // folder left it empty.
       try { 
           delAllFile(folderPath); //删除完里面所有内容 
           java.io.File myFilePath = new java.io.File(folderPath); 
           myFilePath.delete(); //删除空文件夹 
       } catch (Exception e) { 
    	   e.printStackTrace();
       } 
    } 
    /** 
     * 删除指定文件夹下所有文件 
     * @param path 文件夹完整绝对路径 
     */ 
    public static  boolean delAllFile(String path) { 
       // Returns false when the path is missing or is not a directory, and true only if at least
       // one subdirectory was found, whether or not anything was deleted; files alone never set
       // the flag.
       boolean flag = false; 
       File file = new File(path); 
       if (!file.exists()) { 
         return flag; 
       } 
       if (!file.isDirectory()) { 
         return flag; 
       } 
       String[] tempList = file.list(); 
       File temp = null; 
       for (int i = 0; i < tempList.length; i++) { 
          if (path.endsWith(File.separator)) { 
             temp = new File(path + tempList[i]); 
          } else { 
              temp = new File(path + File.separator + tempList[i]); 
          } 
          if (temp.isFile()) { 
             temp.delete(); 
          } 
          if (temp.isDirectory()) { 
             // A subdirectory is emptied here, and delFolder then empties it again before removing
             // it.
             delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件 
             delFolder(path + "/" + tempList[i]);//再删除空文件夹 
             flag = true; 
          } 
       } 
       return flag; 
    }
    
    /**
     * 按屏幕densityDpi将给定高度换算为像素
     */
    public static int getMetricsDensity(Context ctx, float h) {
        // Scales h by densityDpi / 160 with rounding, so h = 10 on a 480 dpi screen gives 30.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return Math.round(displayMetrics.densityDpi * h / 160F);
    }
    
    /**
     * 生成拍照存储文件名称
     */
    public static String createCCPFileName() {
        // Joins year, month, day, hour, minute and second with "-", unpadded, and Calendar.MONTH
        // is zero-based, so January appears as 0 and 09:05:03 ends in "9-5-3".
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        StringBuffer sb = new StringBuffer();
        sb.append(y).append("-").append(m).append("-").append(d).append("-").append(hour)
                .append("-").append(minute).append("-").append(second);
        return sb.toString();
    }
    
    /**
     * Returns the last index characters of str, such as "abcdef" with 2 giving "ef"; null, empty
     * or shorter strings come back unchanged.
     */
    public static String interceptStringOfIndex(String str, int index) {
        String intercept = str;
        if (!TextUtils.isEmpty(str)) {
            intercept = str.length() > index ? str.substring(str.length() - index, str.length()) : str;
        }
        return intercept;
    }
    
	/**
	 * Reads the whole file into memory in 1024-byte chunks and decodes it; returns null when the
	 * file does not exist, and read errors propagate as IOException.
	 */
	public static BitmapDrawable getImageDrawable(String path) throws IOException {
    	File file = new File(path);
    	if (file.exists()) {
        	 /*
			 * 1.将文件转换成 byte数组。 2.将二进制数据加载到bitmap中
			 */
    		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] bt = new byte[1024];
			InputStream in = new FileInputStream(file);
			int readLength = in.read(bt);
			while (readLength != -1) {
				outStream.write(bt, 0, readLength);
				readLength = in.read(bt);
			}
			byte[] data = outStream.toByteArray();
			// If the bytes are not a decodable image, decodeByteArray returns null and the
			// drawable gets no bitmap.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length); // 将文件内容转换成二进制，使用bitmap 可加载。
			return new BitmapDrawable(bitmap);
    	} else {
    		return null;
    	}
    }
    
    /**
     * 产生随机字符串
     * @param length 长度
     * @param type 随机字符串类型 1位字符 2为数字 其他为数字和字母
     * @return 随机字符
     */
    public static String getCharAndNum(int length, int type) {
        // Type RANDOM_STRING_CHAR gives only lowercase letters and RANDOM_STRING_NUM only digits;
        // any other type picks letter or digit by a coin flip at each position. A length of 0 or
        // less gives "".
        String val = "";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if (type == RANDOM_STRING_CHAR) {
                charOrNum = "char";
            } else if (type == RANDOM_STRING_NUM) {
                charOrNum = "num";
            }
            if ("char".equalsIgnoreCase(charOrNum)) { // 字符串
                int choice = (int)'a'; //取得小写字母
                val += (char)(choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) { // 数字
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }
    
    public static final int RANDOM_STRING_NONE = 0;
    public static final int RANDOM_STRING_CHAR = 1;
    public static final int RANDOM_STRING_NUM = 2;
    
    /**
     * Starts an SDK download of a message's attachment into the app's voice store, unless the same
     * local path is already pending; the optional handler later gets the result from
     * onDownloadAttached under that same local path.
     */
    public void addDownloadMessage(ChatInfoBean message, boolean chunked, Handler downloadHandler) {
    	String fileName;
		// Only a "fileName=" found after position 0 counts; for example "x?fileName=abc.amr" gives
		// "abc.amr", and "files/voice/abc.amr" gives the same through the last-slash rule.
		int index = message.getFilePath().indexOf("fileName=");
		if (index > 0) {
			// 9 is the length of "fileName=", so the name starts right after the "=".
			fileName = message.getFilePath().substring(index + 9, message.getFilePath().length());
		} else {
			fileName = message.getFilePath().substring(message.getFilePath().lastIndexOf("/") + 1);
		}
		// Backslashes become slashes and only the last path segment is kept, so "a/../b.amr"
		// becomes "b.amr"; an empty name, ".", or ".." means nothing is downloaded.
		fileName = new File(fileName.replace('\\', '/')).getName();
		if (fileName.length() == 0 || ".".equals(fileName) || "..".equals(fileName)) {
			return;
		}
        String localPath = new File(MyApplication.getInstance().getVoiceStore(), fileName).getAbsolutePath();
    	// The message id is recorded before the download starts, so onDownloadAttached can update
    	// the right database row.
    	if (currentDownloadMessages.get(localPath) == null) {
    		currentDownloadMessages.put(localPath, message.getMsgId());
    		if (downloadHandler != null) {
    			handlers.put(localPath, downloadHandler);
    		}
    		ArrayList<DownloadInfo> diList = new ArrayList<DownloadInfo>();
    		diList.add(new DownloadInfo(message.getFilePath(), localPath, chunked));
    		device.downloadAttached(diList);
    	}
    }
    
    /**
     * Returns fileName.ext under the call-record temp folder, creating missing folders; it returns
     * null if they cannot be made, and the file itself is not created.
     */
    public static File createCallRecordFilePath(String fileName, String ext) {
    	File localFile = new File(CALLS_RECORD_TEMP_PATH, fileName + "." + ext);
		if (!localFile.getParentFile().exists()) {
			if (!localFile.getParentFile().mkdirs()) {
				return null;
			}
		}
		return localFile;
    }
    
    /**
     * 返回像素正好为640*480的视频采集源下标，没有则返回最后一个采集源，caps为空时返回0.
     * 
     * @param caps
     * @return
     */
    public static int compareCapabilityIndex(CameraCapbility[] caps) {
        // Pixel counts are stored by each capability's own index, and capabilities whose index is
        // out of range are skipped; the first index with exactly 640 × 480 = 307200 pixels wins,
        // and a non-null empty array yields -1.
        int index = 0;
        if (caps != null) {
        	int[] pixel = new int[caps.length];
        	int[] sortedPixel = new int[caps.length];
        	for (CameraCapbility cap : caps) {
                if (cap.index < pixel.length) pixel[cap.index] = cap.width * cap.height;
            }
        	System.arraycopy(pixel, 0, sortedPixel, 0, caps.length);
        	Arrays.sort(sortedPixel);
        	for (int i=0; i<caps.length; i++) {
        		if (pixel[i] == 640 * 480) return i;
        	}
        	return caps.length - 1;
        }
        return index;
    }
    
    /**
     * Strips a leading "86" or "+86", so "+8612345" becomes "12345"; null or empty input is
     * returned as is.
     */
    public static String remove86(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            String str = phone;
            if (phone.startsWith("86")) {
                str = phone.substring(2);
            } else if (phone.startsWith("+86")) {
                str = phone.substring(3);
            }
            phone = str;
        }
        return phone;
    }
    
    @Override
    public void onReceiveEvents(CCPEvents event) {
        System.out.println("onReceiveEvents");
    }
    /**
     * Clears the reconnect timestamp so the next disconnect reconnects at once, and reapplies the
     * cached user's name and phone number to the device.
     */
    @Override
    public void onConnected() {
        System.out.println("连接成功");
        currentTime = 0L;
        device.setSelfName(CacheUtil.user.getV_name());
        device.setSelfPhoneNumber(CacheUtil.user.getV_phone());
    }
    /**
     * KICKEDOFF only broadcasts; any other reason restarts the SDK, and a reason arriving within
     * 5000 ms of the last restart is ignored, so disconnects at 0 s, 3 s and 6 s restart at 0 s
     * and 6 s.
     */
    @Override
    public void onDisconnect(Reason reason) {
        System.out.println(reason);
        
        Log.d("容联", "断开连接");
                
        if (reason == Reason.KICKEDOFF) {
			context.sendBroadcast(new Intent(BROAD_CAST_KICKEDOFF));
		} else {
			if (currentTime == 0L || System.currentTimeMillis() - currentTime > 5000) {
				currentTime = System.currentTimeMillis();
            	Toast.makeText(context, "容联连接失败重新连接", Toast.LENGTH_SHORT).show();
            	// The SDK starts again for this same instance, which stays the one getInstance
            	// returns; onInitialized then makes the new device.
            	CCPCall.shutdown();
            	CCPCall.init(context, this);
            }
		}
    }
    @Override
    public void onFirewallPolicyEnabled() {
        System.out.println("onFirewallPolicyEnabled");
    }
    
    public ChatProtocol getChatResponder() {
    	return chatResponder;
    }

	public void setChatResponder(ChatProtocol chatResponder) {
		this.chatResponder = chatResponder;
	}
	
	public VoipCallProtocol getVoipResponder() {
    	return voipResponder;
    }

	public void setVoipResponder(VoipCallProtocol voipResponder) {
		this.voipResponder = voipResponder;
	}
	
	/**
	 * Runs after CCPCall.init succeeds, either from the constructor or from a restart in
	 * onDisconnect.
	 */
	@Override
	public void onInitialized() {
		initCCPDevice();
	}
	/**
	 * Shuts the SDK down but keeps this instance as the singleton, so getInstance does not restart
	 * it.
	 */
	@Override
	public void onError(Exception error) {
		CCPCall.shutdown();
	}
	
	/**
	 * -----------------------------------呼叫事件 Start-----------------------------------
	 */
	@Override
	public void onCallback(int what, String data1, String data2) {}
	@Override
	public void onSwitchCallMediaTypeRequest(String callid, Device.CallType callType) {
	}
	@Override
	public void onSwitchCallMediaTypeResponse(String callid, Device.CallType callType) {
	}
	@Override
	@Deprecated
	public void onCallMediaUpdateRequest(String callid, int mediaType) {
	}
	@Override
	@Deprecated
	public void onCallMediaUpdateResponse(String callid, int mediaType) {
	}
	@Override
	public void onCallPaused(String callid) {
	}
	@Override
	public void onCallPausedByRemote(String callid) {
	}
	@Override
	public void onCallAlerting(String callid) {
	}
	/**
	 * Answered, proceeding, released and failed-call events go only to a registered VoIP
	 * responder; with none they are dropped.
	 */
	@Override
	public void onCallAnswered(String callid) {
		if (voipResponder != null) {
			voipResponder.onCallAnswered(callid);
		}
	}
	@Override
	public void onCallProceeding(String callid) {
		if (voipResponder != null) {
			voipResponder.onCallProceeding(callid);
		}
	}
	@Override
	public void onCallReleased(String callid) {
		if (voipResponder != null) {
			voipResponder.onCallReleased(callid);
		}
	}
	@Override
	public void onMakeCallFailed(String callid, Reason reason) {
		if (voipResponder != null) {
			voipResponder.onMakeCallFailed(callid, reason);
		}
	}
	@Override
	@Deprecated
	public void onCallMediaInitFailed(String callid, int mediaType) {
	}
	@Override
	public void onCallMediaInitFailed(String callid, Device.CallType callType) {
	}
	@Override
	@Deprecated
	public void onCallVideoRatioChanged(String callid, String sVideoSize) {
	}
	@Override
	public void onCallVideoRatioChanged(String callid, int videoWidth, int videoHeight) {
	}
	@Override
	public void onTransferStateSucceed(String transferId, boolean state) {
	}
	@Override
	public void onCallTransfered(String callid, String UID) {
	}
	/**
	 * -----------------------------------呼叫事件 End-------------------------------------
	 */
	
	/**
	 * ------------------------------------IM事件 Start------------------------------------
	 */
	@Override
	public void onSendInstanceMessage(CloopenReason reason, InstanceMsg instanceMsg) {
	}
	/**
	 * Turns a received text or attachment message into a saved ChatInfoBean, handles consult
	 * transfers (code "999"), then hands the message to the chat responder or a notification,
	 * auto-downloads voice attachments and refreshes the home and consult screens; each message
	 * must carry JSON user data with a cId.
	 */
	@Override
    public void onReceiveInstanceMessage(InstanceMsg instanceMsg) {
		ChatInfoBean chatmsg = null;
		ReplyBean bean = new ReplyBean();
		String msgContent = "";
		String msgId = "";
		try {
			JSONObject obj = null;
			if (instanceMsg instanceof IMTextMsg) {
				IMTextMsg itm = ((IMTextMsg) instanceMsg);
				chatmsg = new ChatInfoBean();
				
				// Any parse failure or missing cId is swallowed by the catch below, so the message
				// is still saved with only the fields set before the failure.
				obj = new JSONObject(itm.getUserData());
				
				chatmsg.setUserdata(itm.getUserData());
				chatmsg.setcId(obj.getString("cId"));
				
				msgId = chatmsg.getcId();
				chatmsg.setContent(itm.getMessage());
				msgContent = itm.getMessage();
				bean.setI_reply_way("1");
				chatmsg.setcType(ChatInfoBean.MessageTypeText);
				chatmsg.setFromVoip(itm.getSender());
				chatmsg.setToVoip(CacheUtil.user.getV_rl_voip());
				chatmsg.setTime(TimeUtil.getDateTime());
				chatmsg.setMsgId(itm.getMsgId());
				chatmsg.setMessageStatus(ChatInfoBean.MessageStatusSuccess);
			} else if (instanceMsg instanceof IMAttachedMsg) {
				IMAttachedMsg iam = ((IMAttachedMsg) instanceMsg);
				chatmsg = new ChatInfoBean();
				obj = new JSONObject(iam.getUserData());
				// "amr" attachments are voice messages; every other extension is treated as a file
				// and summarized as a picture.
				if ("amr".equals(iam.getExt())) {
					chatmsg.setcType(ChatInfoBean.MessageTypeVoice);
					bean.setI_reply_way(String.valueOf(chatmsg.getcType()));
					bean.setI_reply_type(String.valueOf(chatmsg.getcType()));
					msgContent = "录音消息";
				} else {
					chatmsg.setcType(ChatInfoBean.MessageTypeFile);
					bean.setI_reply_way("1");
					bean.setI_reply_type("1");
					msgContent = "图片";
				}
				chatmsg.setUserdata(iam.getUserData());
				chatmsg.setcId(obj.getString("cId"));
				chatmsg.setFromVoip(iam.getSender());
				chatmsg.setToVoip(CacheUtil.user.getV_rl_voip());
				chatmsg.setTime(TimeUtil.getDateTime());
				chatmsg.setMsgId(iam.getMsgId());
				msgId = chatmsg.getcId();
				chatmsg.setMessageStatus(ChatInfoBean.MessageStatusSuccess);
				chatmsg.setFilePath(iam.getFileUrl());
			}
			// Code "999" announces a consult transfer: a registered chat responder gets the JSON,
			// otherwise a dialog on the current activity says either that a user's transfer is now
			// this doctor's or, with userName present, that the named user went to another doctor.
			String code = obj.optString("code");
			if ("999".equals(code)) {
				if (chatResponder != null) {
					chatResponder.onReceiveTransferConsultInfo(obj);
				} else {
					if (!obj.has("userName")) {
						new AlertDialog.Builder(MyApplication.getInstance().currentActivity())
								.setTitle("提示")
								.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.setMessage("有用户申请转诊，现在由您处理。")
								.show();
					} else {
						new AlertDialog.Builder(MyApplication.getInstance().currentActivity())
								.setTitle("提示")
								.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.setMessage("用户" + obj.getString("userName") + "被转诊给其他医生")
								.show();
					}
				}
			} else {
				if (obj.has("admin")) {
					chatmsg.setFromCustomerService(true);
				}
			}
			// A "re_end" of "YES" in any case marks the message as ending the consult.
			if ("YES".equalsIgnoreCase(obj.optString("re_end"))) {
				chatmsg.setEndFlag(1);
			}
		} catch (Exception e) {
		}
		// A message of another kind is not one of this app's chat messages.
		if (chatmsg == null)
			return;
		// Every message is stored unread before it is shown or notified.
		chatmsg.setReadState(0);
		chatmsg.save();
		
		if (chatResponder != null) {
			chatResponder.onReceiveInstanceMessage(chatmsg);
		} else {
			// Without a chat responder the message becomes a notification with sound and vibration
			// under fixed id 100, so each one replaces the previous.
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        Notification notification = new Notification(android.R.drawable.stat_notify_chat, NF_TITLE, System.currentTimeMillis());
	        notification.icon = R.drawable.icon;
	        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE; //铃声和振动提醒
	        notification.flags = Notification.FLAG_AUTO_CANCEL;
		    
		    Intent intent = new Intent(context, MyConsultActivity.class);
		    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		    
		    // Counting works like this: the first message shows its text and opens a burst (time =
		    // now, count 1); a second within 60 s of the burst start shows "2"; one more than 60 s
		    // after the start resets the count and time and shows text, and the next message opens
		    // a new burst.
		    long val = System.currentTimeMillis() - mReceiveTime; //通知时间间隔
		    if (mUnReadNfCount > 0 && val < 60 * 1000) {
		        NF_Content = "您有" + String.valueOf(mUnReadNfCount + 1) + "条最新咨询信息";
		        mUnReadNfCount++;
		    } else if ((val > 60 * 1000) && mReceiveTime > 60) {
		        mUnReadNfCount = 0;
		        mReceiveTime = 0;
		        NF_Content = "信息:" + msgContent;
		    } else {
		        NF_Content = "信息:" + msgContent;
		        mReceiveTime = System.currentTimeMillis();
		        mUnReadNfCount++;
		    }
		    notification.setLatestEventInfo(context, NF_TITLE, NF_Content, pendingIntent);
		    nm.notify(100, notification);
		}
		
		// Voice attachments are downloaded right away without a result handler; onDownloadAttached
		// still rewrites their stored path.
		if (chatmsg.getcType() == ChatInfoBean.MessageTypeVoice) {
			addDownloadMessage(chatmsg, false, null);
		}
		
		if (UserHomeFragment.getInstance() != null)
			UserHomeFragment.getInstance().getUnReadConMsgCount();
		if (MyConsultActivity.getInstance() != null) {
			bean.setRe_end("0");
			// If the content is itself JSON carrying re_end, its "content" field is shown instead
			// and the reply is flagged as ending; content that is not JSON is left as is.
			if(msgContent.contains("re_end")) {
				try {
					 JSONObject objText = new JSONObject(msgContent);
					 if(objText.getString("re_end") != null) {
						 msgContent = objText.getString("content");
						 bean.setRe_end("1");
					 }
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			bean.setV_consult_id(chatmsg.getcId());
			bean.setV_repler_id(chatmsg.getFromVoip());
			bean.setContent(msgContent);
			bean.setD_create_date(TimeUtil.getDateTime());
			bean.setI_audit_status(String.valueOf(chatmsg.getMessageStatus()));
			bean.setV_file(chatmsg.getFilePath());
			MyConsultActivity.getInstance().refreshUnReadMsg(msgId, bean);
		}
    }
	@Override
	public void onConfirmIntanceMessage(CloopenReason reason) {
	}
	@Override
	public void onRecordingAmplitude(double amplitude) {
		// Recording amplitude only reaches a registered chat responder.
		if (chatResponder != null) {
			chatResponder.onRecordingAmplitude(amplitude);
		}
	}
	@Override
	public void onRecordingTimeOut(long time) {
	}
	/**
	 * fileName is the local path addDownloadMessage used as the key; the Handler is optional, and
	 * the message id may be null if the download was not registered here.
	 */
	@Override
	public void onDownloadAttached(CloopenReason reason, String fileName) {
		Handler handler = handlers.get(fileName);
		Message msg = null;
		if (handler != null) {
			msg = Message.obtain(handler);
		}
		String msgid = currentDownloadMessages.get(fileName);
		Bundle b = new Bundle();
		b.putString("msgid", msgid);
		try {
			if (!reason.isError()) { //下载文件成功
				ContentValues values = new ContentValues();
				values.put("filePath", fileName);
				// On success every ChatInfoBean row with that msgId gets the local path as its
				// filePath.
				DataSupport.updateAll(ChatInfoBean.class, values, "msgId=?", msgid);
				b.putString("filePath", fileName);
				if (msg != null) msg.what = WHAT_ON_DOWNLOAD_ATTACHMENT_SUCCESS;
			} else {
				// 170016 / 170017: 文件不存在
				if (reason.getReasonCode() == 170016 ||
						reason.getReasonCode() == 170017) {
					if (msg != null) msg.what = WHAT_ON_DOWNLOAD_ATTACHMENT_NOT_EXISTS;
				} else {
					if (msg != null) msg.what = WHAT_ON_DOWNLOAD_ATTACHMENT_FAIL;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// The result is sent and both entries are removed even if the database update threw,
			// so the same path can be requested again.
			if (msg != null) {
				msg.setData(b);
				msg.sendToTarget();
				handlers.remove(fileName);
			}
			currentDownloadMessages.remove(fileName);
		}
	}
	
	@Override
	public void onFinishedPlaying() {
		// Throws if setCurrentPlayHandler was never called.
		currentPlayHandler.sendEmptyMessage(WHAT_ON_VOICE_PLAYING_FINISHED);
	}
	
	/**
	 * ------------------------------------IM事件 End--------------------------------------
	 */
	
	/**
	 * -------------------------------------对讲事件 Start---------------------------------
	 */
	@Override
	public void onInterphoneState(CloopenReason reason, String state) {
	}
	/**
	 * Interphone events are accepted and ignored.
	 */
	@Override
	public void onControlMicState(CloopenReason reason, String state) {
	}
	@Override
	public void onReleaseMicState(CloopenReason reason) {
	}
	@Override
	public void onInterphoneMembers(CloopenReason reason, List<InterphoneMember> members) {
	}
	@Override
	public void onReceiveInterphoneMsg(InterphoneMsg msg) {
	}
	/**
	 * -------------------------------------对讲事件 End----------------------------------
	 */

}
