/*
 * Runs a single consultation chat screen. It rebuilds the conversation from the consult record
 * (the opening question, its attachment and the reply history) into a ChatHistoryArrayList and
 * shows it through ChatLVAdapter. It also sends new text, file and voice messages. Each outgoing
 * message goes first through the CCP device via ccpReply or ccpVRReply, which set currentMsgId,
 * and then through reply, which adds, saves and posts it only when that id exists. For consults
 * opened from the list screen, the code keeps that screen's shared consult Vector in step by
 * appending new replies to it and dropping transferred consults.
 */
package com.brivovo.beiduodoctor.consult;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hisun.phone.core.voice.Device;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.MyConsultActivity;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.adapter.ChatLVAdapter;
import com.brivovo.beiduodoctor.bean.ConsultInfo;
import com.brivovo.beiduodoctor.bean.ReplyBean;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.bean.userInfo;
import com.brivovo.beiduodoctor.customView.DropdownListView;
import com.brivovo.beiduodoctor.customView.MyEditText;
import com.brivovo.beiduodoctor.customView.ProgressHUD;
import com.brivovo.beiduodoctor.customView.emoji.AppPanel;
import com.brivovo.beiduodoctor.customView.emoji.EmojiGrid;
import com.brivovo.beiduodoctor.customView.emoji.EmoticonUtil;
import com.brivovo.beiduodoctor.database.ChatInfoBean;
import com.brivovo.beiduodoctor.event.ChatProtocol;
import com.brivovo.beiduodoctor.friend.UserDetialActivity;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.Base64Util;
import com.brivovo.beiduodoctor.util.CCPUtil;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.beiduodoctor.util.TimeUtil;
import com.brivovo.common.BasicActivity;
import com.brivovo.common.ChatHistoryArrayList;
import com.brivovo.common.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Serves as its own listener for hold-to-record touches, recording HUD cancel, send/attach
 * toggling, emoji input, focus, adapter icon and finished-state queries, CCP chat events and
 * history additions.
 */
@SuppressLint("NewApi")
public class OnlineChat extends BasicActivity implements View.OnTouchListener,
		DialogInterface.OnCancelListener, TextWatcher, EmojiGrid.OnEmojiItemClickListener,
		View.OnFocusChangeListener ,ChatLVAdapter.UserIconListener,ChatLVAdapter.ConsultStateListener,ChatProtocol,ChatHistoryArrayList.ChatHistoryArrayListAddProtocol{

	/**
	 * Holds every displayed row in display order; the adapter reads this same list, so each add is
	 * followed by notifyDataSetChanged and a scroll to the last row.
	 */
	private ChatHistoryArrayList infos = new ChatHistoryArrayList();

	private int comingType = 0;
	private int msgComingType = 0;

	/**
	 * Tags each row as cId and is posted as v_consult_id; the receive callbacks compare it
	 * numerically, so it must parse as an integer for incoming messages to match.
	 */
	private String chatId = "";
	private String chatContent = "";
	private String show_name = "";
	/**
	 * CCP voip account of the other party; every instance message and voice recording is sent to
	 * it, and rows use it to set direction.
	 */
	private String toVoip="";

	private userInfo userInfo = null;

	private DropdownListView mListView;
	private MyEditText input;
	private LinearLayout bottom;
	private ImageView online_chat_back;
	private TextView chat_title, chat_tel;
	private TextView c_voice;
	private ImageView emoji_btn;
	private ImageView input_type_btn;
	private Button send_sms;
	private AppPanel mAppPanel;
	private ChatLVAdapter mLvAdapter;
	private Handler handler;
	InputMethodManager imm;
	/**
	 * Position of this consult in MyConsultActivity's consult list; it is read from the intent
	 * only when consultType is 0, and removeTransferredConsult shifts it.
	 */
	int currentConsultBeanIndex;

	private ProgressDialog pd = null;

	private ConsultInfo consultBean = null;
	
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main);
		MyApplication.getInstance().addActivity(this);
		// Makes this activity the receiver of CCP chat events; onResume registers it again and
		// onDestroy clears it.
		CCPUtil.getInstance().setChatResponder(this);
		try{
			// With consultType 0 the consult is taken by index from the list screen's shared
			// Vector; any other value expects a serialized ConsultInfo extra. If the list screen
			// instance is gone, an empty ConsultInfo is used instead.
			int consultType=getIntent().getExtras().getInt("consultType");
			if(consultType==0){
				currentConsultBeanIndex=getIntent().getExtras().getInt("consultBeanIndex");
				if(MyConsultActivity.getInstance()!=null)
				consultBean=MyConsultActivity.getInstance().getConsultList().get(currentConsultBeanIndex);
				else
					consultBean=new ConsultInfo();
			}
			else{
				consultBean=(ConsultInfo) getIntent().getSerializableExtra("consultInfo");
			}
				
		chatId = consultBean.getV_consult_id();
		if(consultBean.getUserinfo()!=null){
			toVoip=consultBean.getUserinfo().getV_rl_voip();
			show_name=consultBean.getUserinfo().getV_name();
			String phone=consultBean.getUserinfo().getV_phone();
			if(phone!=null&&phone.length()>3){
				// Masks the phone for the title: "13812345678" becomes "138****5678", "12345"
				// becomes "123****", and numbers of three characters or fewer stay unchanged. The
				// title then shows the name above the masked phone, or the phone alone when there
				// is no name.
				phone=phone.substring(0, 3)+"****"+(phone.length()>=11? phone.substring(7, 11):"");
			}
			if(show_name!=null&&show_name.length()>0)
				show_name+="\n"+phone;
			else
				show_name=phone;
		}

		// initData fills infos before initViews builds the adapter over it. Any exception in this
		// try block is printed and skips every later step, including view setup.
		initData();
		initViews();
		// Only list-opened consults hand the history list this activity, because
		// didAddChatInfoBean writes into the shared list at currentConsultBeanIndex, which only
		// that path sets.
		if(consultType==0)
		infos.setChatProtocol(this);
		
		ContentValues values=new ContentValues();
        values.put("readState", 1);
        // Marks every stored row of this consult as read in the LitePal table, matching on the cId
        // column.
        DataSupport.updateAll(ChatInfoBean.class, values, "cId=?", chatId);
        
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Registering again on resume makes this screen the chat event receiver once it is back in
		// front.
		CCPUtil.getInstance().setChatResponder(this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the responder stops CCP callbacks from reaching this destroyed activity.
		CCPUtil.getInstance().setChatResponder(null);
	}
	
	/**
	 * Builds the opening rows from the consult record, then adds one row for each server reply. A
	 * failure in the opening part is printed and the code moves on to the reply history.
	 */
	private void initData() {
		if (consultBean != null) {
			if(EmptyUtil.IsNotEmpty(consultBean.getV_content())){	
				try{
					boolean attachmentIsImage=false;

					ChatInfoBean firstInfo = new ChatInfoBean();
						firstInfo.setcId(chatId);
						
						System.out.println("fi:"+consultBean.getV_file());
						
						// With an attachment, the opening row becomes a file row (cType 3) under
						// photoDir; without one, it is plain text (cType 1). In both cases it runs
						// from the other party to the logged-in user.
						if(EmptyUtil.IsNotEmpty(consultBean.getV_file())){
							firstInfo.setcType(3);
							firstInfo.setFilePath(HttpUrlConfig.photoDir+"/"+consultBean.getV_file());
						}
						else
							firstInfo.setcType(1);
						firstInfo.setFromVoip(toVoip);
						firstInfo.setToVoip(CacheUtil.user.getV_rl_voip());
						firstInfo.setReadState(1);
						// d_create_time is parsed as a long; a non-numeric value throws here and
						// drops both opening rows.
						firstInfo.setTime(TimeUtil.TimeStamp2Date(Long.parseLong(consultBean.getD_create_time()),"yyyy-MM-dd HH:mm:ss"));
						firstInfo.setMessageStatus(2);
					
						String content=consultBean.getV_content();
						if(EmptyUtil.IsNotEmpty(consultBean.getV_file())){
							String file=consultBean.getV_file();
							// The extension is the text after the last dot and is compared
							// exactly, so "a.jpg" counts as an image but "a.JPG" does not; a name
							// with no dot yields the whole name.
							String ext=file.substring(file.lastIndexOf(".")+1);
							if(ext.equals("jpg")||ext.equals("jpeg")||ext.equals("bmp")||ext.equals("png"))
								attachmentIsImage=true;
						}
					firstInfo.setContent(content);
					infos.add(firstInfo);
					
					
					// A non-image attachment gets a second cType 3 row under fileDir, whose JSON
					// userdata holds the file name, marked as from the logged-in user. An image
					// gets no extra row because the opening row already points to it.
					if(!attachmentIsImage){
						if(EmptyUtil.IsNotEmpty(consultBean.getV_file())){
							ChatInfoBean fileInfo = new ChatInfoBean();
						fileInfo.setcId(chatId);
						fileInfo.setcType(3);
						fileInfo.setFromVoip(CacheUtil.user.getV_rl_voip());
						fileInfo.setToVoip(toVoip);
						fileInfo.setReadState(1);
								fileInfo.setTime(TimeUtil.TimeStamp2Date(
										Long.parseLong(consultBean.getD_create_time()),
										"yyyy-MM-dd HH:mm:ss"));
						fileInfo.setMessageStatus(2);

							fileInfo.setFilePath(HttpUrlConfig.fileDir+"/"+consultBean.getV_file());
							fileInfo.setUserdata("{\"filename\":\""+consultBean.getV_file()+"\"}");
						infos.add(fileInfo);	
						}
					}
					
					}catch(Exception e){
						e.printStackTrace();
					}
			}
			//添加历史	
			if (consultBean.getReplylist() != null
					&& consultBean.getReplylist().size() > 0) {
				for (int i = 0; i < consultBean.getReplylist().size(); i++) {
					ReplyBean rb = consultBean.getReplylist().get(i);
					ChatInfoBean info = new ChatInfoBean();

						info.setMsgId(rb.getV_reply_id());
						info.setcId(consultBean.getV_consult_id());
						// The replier id sets direction: the logged-in user's id as a string makes
						// an outgoing row, and anything else makes an incoming one.
						if (rb.getV_repler_id().equals(CacheUtil.userid+"")) {
							info.setFromVoip(CacheUtil.user.getV_rl_voip());
							info.setToVoip(toVoip);
						} else {
							info.setFromVoip(toVoip);
							info.setToVoip(CacheUtil.user.getV_rl_voip());
						}
						// i_reply_way 1, 2 and 3 map to cType 1, 2 and 4; other numbers leave the
						// bean's default. A non-numeric value throws out of initData, since
						// nothing here catches it.
						if(Integer.parseInt(rb.getI_reply_way())==1)
							info.setcType(1);
						else if(Integer.parseInt(rb.getI_reply_way())==2)
							info.setcType(2);
						else if(Integer.parseInt(rb.getI_reply_way())==3)
							info.setcType(4);
						// A text reply that carries a file becomes a file row whose userdata names
						// the last path segment; for example "a/b/report.pdf" gives
						// {"filename":"report.pdf"}.
						if (rb.getV_file() != null && 
								rb.getV_file().length()>0&&Integer.parseInt(rb.getI_reply_way())==1) {
							info.setcType(3);
							String file = rb.getV_file();
							String filename = file.substring(file.lastIndexOf("/") + 1);
							info.setUserdata("{\"filename\":\"" + filename + "\"}");
						}

						// File and voice rows resolve their path in this order: an existing local
						// file as it is, then an http or https URL as it is, otherwise a name
						// relative to photoDir.
						if(info.getcType()==3||
								info.getcType()==2){
							//sdk cache file or uri 
							if ((new File(rb.getV_file())).exists()) {
								info.setFilePath(rb.getV_file());
							} else {
								if (rb.getV_file().startsWith("http://")
										|| rb.getV_file()
												.startsWith("https://")) {
									info.setFilePath(rb.getV_file());
								} else {
									info.setFilePath(HttpUrlConfig.photoDir+"/"+rb.getV_file());
								}
							}
						}
						info.setContent(rb.getV_reply_content());
					
					// An end request replaces the reply text with a JSON string holding the
					// consult id and re_end YES, the same shape the end dialog sends over CCP.
					if(Integer.parseInt(rb.getRe_end())==1){
						String endContent="{\"cId\":\""+rb.getV_consult_id()+"\",\"re_end\":\"YES\",\"content\":\"您已经发出咨询结束请求，等待对方处理\"}";
						info.setContent(endContent);
					}
					
					
					try{
						// Numeric dates are formatted; if parsing fails, the raw date string is
						// shown instead.
						info.setTime(TimeUtil.TimeStamp2Date(Long.parseLong(rb.getD_create_date()),"yyyy-MM-dd HH:mm:ss"));
						}catch(Exception e){
							info.setTime(rb.getD_create_date());
						}
						infos.add(info);
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Binds views and listeners. It reads consultBean, show_name and chatId from onCreate, and it
	 * may append a row through reply once mLvAdapter and mListView exist.
	 */
	private void initViews(){
		
		bottom=(LinearLayout) findViewById(R.id.bottom);
		
		ImageView attachmentbtn=(ImageView) findViewById(R.id.send_attachment);
		attachmentbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChooser();
				
			}
		});
		

		// 语音
		c_voice = (TextView) findViewById(R.id.c_voice);
		c_voice.setOnTouchListener(this);
		emoji_btn = (ImageView) findViewById(R.id.image_face);
        // 文本输入
		input_type_btn = (ImageView) findViewById(R.id.image_voice);
		input_type_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches between hold-to-talk and typing. Voice mode hides the text row and
				// emoji button and closes the keyboard; the other branch brings them back.
				if (c_voice.getVisibility() == View.GONE) {
					c_voice.setVisibility(View.VISIBLE);
					emoji_btn.setVisibility(View.GONE);
					input_type_btn.setImageResource(R.drawable.keyboard);
					findViewById(R.id.input_ll).setVisibility(View.GONE);
					imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(input.getWindowToken(), 0); 
				} else {
					c_voice.setVisibility(View.GONE);
					emoji_btn.setVisibility(View.VISIBLE);
					input_type_btn.setImageResource(R.drawable.voice);
					findViewById(R.id.input_ll).setVisibility(View.VISIBLE);
				}
			}
		});
        

		// 发送按钮
		send_sms =  (Button) findViewById(R.id.send_sms);
		send_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input does nothing. ccpReply must run before reply because it sets the
				// currentMsgId that reply needs, and both read the input before it is cleared.
				if (!TextUtils.isEmpty(input.getText().toString())) {
						// With no device or when offline the message is not sent and stays in the
						// input; the connection is dropped and the user is asked to retry.
						if (CCPUtil.getInstance().getCCPDevice() == null
								|| CCPUtil.getInstance().getCCPDevice().isOnline() != Device.State.ONLINE) {
							Toast.makeText(OnlineChat.this,"连接容联服务器离线了,重新连新！", Toast.LENGTH_SHORT).show();
							CCPUtil.getInstance().disconnectCCP();
							CCPUtil.getInstance();
							return;
						}
						ccpReply(input.getText().toString(), null, 0);
						reply(input.getText().toString(), 1, "", true, true);
						input.setText("");
				}
			}

		});
		
		// 咨询者的电话
		chat_tel = (TextView) findViewById(R.id.chat_tel);
		// Friend consults carry an "isfriend" extra; for them the tel view is hidden and gets no
		// end-consult action.
		if(getIntent().getStringExtra("isfriend")!=null){
			chat_tel.setText("好友咨询");
			chat_tel.setVisibility(View.GONE);
		}else {
			if (comingType == 2) {//转诊
				if (consultBean != null) {
					if ("10".equals(consultBean.getI_status())) {//结束
						bottom.setVisibility(View.GONE);
						chat_tel.setVisibility(View.GONE);
					}
				}
			}
			// The tel view works as an end-consult button. Confirming posts a reply with re_end 1
			// and i_reply_type 2 to the reply endpoint.
			chat_tel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					new AlertDialog.Builder(OnlineChat.this).setTitle("提示")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface di, int arg1) {
									RequestParams params = new RequestParams();
									params.put("v_consult_id" , chatId);
									params.put("v_repler_id" , CacheUtil.userid+"");
									params.put("i_reply_type" , "2");
									params.put("i_reply_way" , "1");
									params.put("v_reply_content" , "您已经发出咨询结束请求，等待对方处理");
									params.put("d_create_date" , System.currentTimeMillis());	
									params.put("re_end" , "1");
									YzyHttpClient.postRequestParams(HttpUrlConfig.reply,
											params, new AsyncHttpResponseHandler() {
												public void onSuccess(int statusCode, String responseContent) 
												{
													// In this success callback the other side gets a CCP
													// message whose content and userdata carry re_end
													// YES (type 1). The local row then uses the id that
													// ccpReply has just set.
													ccpReply("{\"cId\":\""+chatId+"\",\"re_end\":\"YES\",\"content\":\"对方想结束这次咨询，您是否同意？\"}", null, 1);
													
													ChatInfoBean chatmsg = new ChatInfoBean();
														chatmsg.setcId(chatId);
														chatmsg.setContent("您已经发出咨询结束请求，等待对方处理");
														chatmsg.setcType(1);
														chatmsg.setFromVoip(CacheUtil.user.getV_rl_voip());
														chatmsg.setToVoip(toVoip);
														chatmsg.setReadState(1);
														chatmsg.setTime(TimeUtil.getDateTime());
														chatmsg.setMsgId(currentMsgId);
														chatmsg.setMessageStatus(2);
													
														infos.add(chatmsg);
														mLvAdapter.notifyDataSetChanged();
														mListView.setSelection(infos.size() - 1);
													// The row is saved to LitePal after the list has
													// been updated.
													chatmsg.save();
												}

												@Override
												public void onFailure(int statusCode,
														Throwable error, String content) {
												}

												@Override
												public void onFinish() {
													super.onFinish();
												}
											});
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.setMessage("您确定要请求结束该咨询吗？").show();
					

				}
			});
		}

		// 咨询者的名字
		chat_title = (TextView) findViewById(R.id.chat_title);
		// show_name holds the name and masked phone on two lines, or either one alone.
		chat_title.setText(show_name);

		chat_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the consultant's profile with a UserBean copied from the consult's user
				// info; if there is no user info, an empty bean is sent.
				Intent it=new Intent(OnlineChat.this, UserDetialActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				UserBean uBean=new UserBean();
				if(consultBean!=null&&consultBean.getUserinfo()!=null){
					uBean.setD_birthday(consultBean.getUserinfo().getD_birthday());
					uBean.setV_name(consultBean.getUserinfo().getV_name());
					uBean.setV_phone(consultBean.getUserinfo().getV_phone());
					uBean.setV_user_id(consultBean.getUserinfo().getV_user_id());
					try{
						// Sex is parsed with Integer.valueOf; if that throws, the fields after it
						// stay unset while the earlier ones are kept.
						uBean.setI_sex(Integer.valueOf(consultBean.getUserinfo().getI_sex()));
				    	uBean.setV_address(consultBean.getUserinfo().getV_address());
						uBean.setI_market(consultBean.getUserinfo().getI_market());
						uBean.setI_county(consultBean.getUserinfo().getI_county());
						uBean.setI_profession(consultBean.getUserinfo().getI_profession());
						uBean.setI_province(consultBean.getUserinfo().getI_province());
						uBean.setZhuanKe(consultBean.getUserinfo().getZhuanKe());
						}catch(Exception e){
							e.printStackTrace();
						}
				}
				it.putExtra("msg", uBean);
				startActivity(it);
			}
		});

		// 返回
		online_chat_back = (ImageView) findViewById(R.id.online_chat_back);
		online_chat_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		input = (MyEditText) findViewById(R.id.input_sms);
		input.addTextChangedListener(this);
		input.setOnFocusChangeListener(this);
		// imm is set here for the list touch handler, the emoji toggle and the focus handler.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 表情列表
		EmoticonUtil.initEmoji();
		mAppPanel = (AppPanel) findViewById(R.id.chatting_app_panel);
		mAppPanel.setOnEmojiItemClickListener(this);
		emoji_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrHideEmoji();
			}
		});

		mListView = (DropdownListView) findViewById(R.id.message_chat_listview);
		mLvAdapter = new ChatLVAdapter(this, infos);
		mLvAdapter.setConsultStateListener(this);
		mLvAdapter.setIconListener(this);
		mLvAdapter.setHandler(handler);
		mListView.setAdapter(mLvAdapter);

	
		// Touching the list closes the emoji panel and the keyboard; returning false lets the list
		// still scroll and take clicks.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                if (imm.isActive() || mAppPanel.getVisibility() == View.VISIBLE) {
                	mAppPanel.setPanelGone();
                	imm.hideSoftInputFromWindow(input.getWindowToken(), 0); 
                }
				return false;
			}
		});
		// Status 10 and 11 both mean a finished consult. The input bar and end button are hidden,
		// and an incoming row agreeing to end is added and saved each time the screen opens, but
		// never posted.
		if(consultBean!=null ){
			if ("10".equals(consultBean.getI_status())) {//结束
				bottom.setVisibility(View.GONE);
				chat_tel.setVisibility(View.GONE);
				reply("同意结束该咨询。", 1, null, false, false);
			}
			else if ("11".equals(consultBean.getI_status())) {//结束
				bottom.setVisibility(View.GONE);
				chat_tel.setVisibility(View.GONE);
				reply("同意结束该咨询。", 1, null, false, false);
			}
		}
	}

	// 表情和按键切换
	public void showOrHideEmoji() {
		// Opening the panel hides the keyboard and sets the keyboard icon; closing it restores the
		// face icon and asks for the keyboard.
		if (mAppPanel.getVisibility() == View.GONE) {
			emoji_btn.setImageResource(R.drawable.keyboard);
			this.mAppPanel.switchToPanel(AppPanel.APP_PANEL_NAME_DEFAULT);
			this.mAppPanel.setVisibility(View.VISIBLE);
			this.imm.hideSoftInputFromWindow(this.input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			emoji_btn.setImageResource(R.drawable.faceicon);
			mAppPanel.setPanelGone();
			this.imm.showSoftInput(this.input, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	// 发送消息
	public void reply(String content,int type,String filePath,boolean sendToServerEnabled,boolean isFromMe) {
		// Adds one row and, when sendToServerEnabled is true, posts it. With sending enabled, a
		// null or empty currentMsgId skips the whole method, so callers must run ccpReply or
		// ccpVRReply first. With sending disabled, the row is always added.
		if(!sendToServerEnabled||EmptyUtil.IsNotEmpty(currentMsgId)){
			
			ChatInfoBean chatmsg = new ChatInfoBean();
				chatmsg.setcId(chatId);
				chatmsg.setContent(content);
				chatmsg.setcType(type);
				if(isFromMe){
				chatmsg.setFromVoip(CacheUtil.user.getV_rl_voip());
				chatmsg.setToVoip(toVoip);
				}else{
					chatmsg.setFromVoip(toVoip);
					chatmsg.setToVoip(CacheUtil.user.getV_rl_voip());	
				}
				// New rows start unread with message status 2, and msgId links the row to its CCP
				// message.
				chatmsg.setReadState(0);
				chatmsg.setTime(TimeUtil.getDateTime());
				chatmsg.setMsgId(currentMsgId);
				chatmsg.setFilePath(filePath);
				// File rows name the last path segment in userdata, so filePath must not be null
				// when type is 3.
				if(type==3)
					chatmsg.setUserdata("{\"filename\":\""+filePath.substring(filePath.lastIndexOf("/")+1)+"\"}");
				
				chatmsg.setMessageStatus(2);
			infos.add(chatmsg);
			mLvAdapter.notifyDataSetChanged();
			mListView.setSelection(infos.size() - 1);
			
			chatmsg.save();
			
		if(sendToServerEnabled){
		RequestParams params = new RequestParams();
		params.put("v_consult_id" , chatId);
		params.put("v_repler_id" , CacheUtil.userid+"");
		params.put("i_reply_type" , "1");
		// i_reply_way is 1 for text and file rows and 2 for voice; any other type sends no
		// i_reply_way.
		if(type==1
				||type==3)
		params.put("i_reply_way" , "1");//纯文本或者带附件
		else if(type==2)
			params.put("i_reply_way" , "2");
		if(EmptyUtil.IsNotEmpty(filePath)){		
			File myFile = new File(filePath);
			try {
				// The file is attached only when it exists on disk; otherwise the reply is posted
				// without it.
				if (myFile.exists()) {
					params.put("v_file", myFile);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Content is Base64-encoded before posting, and msgid ties the server record to the CCP
		// message.
		params.put("v_reply_content",Base64Util.encodeBase64(content));
		params.put("d_create_date" , System.currentTimeMillis());	
		params.put("msgid", currentMsgId);
		YzyHttpClient.postRequestParams(HttpUrlConfig.reply,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							Header[] header, byte[] bContent) {
						// A 200 body is JSON with status and info. Status 1 stays silent, any
						// other status shows the server's info text, and parse errors show a
						// toast.
						if (statusCode == 200) {
							try {
								String content = new String(bContent, "UTF-8");
								JSONObject object = new JSONObject(content);
								String info = object
										.getString("info");
								int status = object
										.getInt("status");
								if (status == 1) {
								} else {
									Toast.makeText(OnlineChat.this.getBaseContext(), info,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(OnlineChat.this.getBaseContext(), "JSON数据错误",
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								Toast.makeText(OnlineChat.this.getBaseContext(), "编码转换错误",
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode,
							Throwable error, String content) {
						Toast.makeText(OnlineChat.this.getBaseContext(), "图片发送到贝多服务器未成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
							
					}
				});
		}
		
		}
	}


	
	/**
	 * Written by ccpReply and ccpVRReply and read by reply and the end-request handler; each send
	 * must set it just before its matching reply call.
	 */
	private String currentMsgId;
	/**
	 * Path of the recording in progress; it is set on touch down and read on release.
	 */
	private String currentRecordFile;
	
	private void ccpReply(String content, String filePath, int type) {
	// Cleared first so that any failure below, including a missing device, leaves it null and the
	// following reply adds nothing.
	currentMsgId = null;
		try {
			JSONObject userData = new JSONObject();
				userData.put("cId", chatId);
				userData.put("name", CacheUtil.userName);
				userData.put("usericon", CacheUtil.headimgname);
			// Type 1 marks an end request in the userdata as well as in the content.
			if (type == 1)
				userData.put("re_end", "YES");

			userData.put("v_rl_voip", CacheUtil.user.getV_rl_voip());
			// The receiver gets only the file name, the text after the last slash.
			if (filePath != null && filePath.length() > 0)
				userData.put("filename",filePath.substring(filePath.lastIndexOf("/") + 1));

		currentMsgId = CCPUtil
					.getInstance()
					.getCCPDevice()
					.sendInstanceMessage(toVoip, content, filePath,
							userData.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts recording into filePath through the CCP device; the returned id becomes currentMsgId
	 * for the reply sent on release. Name and icon come from CacheUtil.user, whereas ccpReply uses
	 * CacheUtil.userName and headimgname.
	 */
	private void ccpVRReply(String filePath) {
		currentMsgId = null;
		try {
			JSONObject userData = new JSONObject();
				userData.put("cId", chatId);
				userData.put("name", CacheUtil.user.getV_name());
				userData.put("usericon", CacheUtil.user.getU_img_url());
				userData.put("v_rl_voip", CacheUtil.user.getV_rl_voip());
			currentMsgId = CCPUtil
					.getInstance()
					.getCCPDevice()
					.startVoiceRecording(toVoip, filePath, false,
							userData.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * REQUEST_CODE marks the system chooser's result; FILE_RESULT_CODE marks a result carrying a
	 * "file" extra with result code 2.
	 */
	private static final int REQUEST_CODE = 6384; // onActivityResult request
	public static final int FILE_RESULT_CODE = 1;

	@SuppressLint("NewApi")
	private void showChooser() {
		Intent target = FileUtils.createGetContentIntent();
		Intent intent = Intent.createChooser(target,
				"选择方式");
		try {
			// If no app can handle the chooser, nothing happens.
			startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e){
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Both result paths send the chosen path the same way as a text send: ccpReply first, then
		// reply as a cType 3 row.
		if(FILE_RESULT_CODE == requestCode){
            if(resultCode == 2){
                if(data!=null){
                    Bundle bundle = data.getExtras();
                    if(bundle != null){ // 这个时候就是选择的文件夹 或 文件
                        String path = bundle.getString("file"); // 取得文件地址
                        if(EmptyUtil.IsNotEmpty(path)){		

                        	ccpReply("", path, 0);
                    		reply("", 3, path, true, true);
                    	
                        }

                    }
                }
            }
        }else{
		    if (REQUEST_CODE == requestCode) {
		            if (resultCode == RESULT_OK) {
		                if (data != null) {
		                    // Get the URI of the selected file
		                    final Uri uri = data.getData();
		                    try {
		                        // Get the file path from the URI
		                        final String path = FileUtils.getPath(this, uri);
		                        if(EmptyUtil.IsNotEmpty(path)){		
		                        	ccpReply("", path, 0);
		                    		reply("", 3, path, true, true);
		                    	
		                        }
		                    } catch (Exception e) {
		                        Log.e("FileSelectorTestActivity", "File select error", e);
		                    }
		                }
		            }
		       
		    }
        }
	}
	
	// 按住录音
	@SuppressLint("InflateParams")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hold-to-talk on c_voice: pressing starts a recording, moving shows whether release will
		// cancel, and releasing stops it and then sends or discards it.
		if (c_voice != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rcChat_popup = inflater.inflate(R.layout.voiceinterphone,
						null);

				recordProgressHUD = ProgressHUD.show(OnlineChat.this, "recording", true, true, OnlineChat.this,
						rcChat_popup);
				c_voice.setSelected(true);
				
				// Each recording gets a new AMR file name under the cache dir built from a random
				// UUID, so recordings do not overwrite each other.
				currentRecordFile=PATH+UUID.randomUUID().toString()+".amr";
				ccpVRReply(currentRecordFile);
				break;
			case MotionEvent.ACTION_UP:
				// With no device no recording was started, so there is nothing to stop or send.
				Device device = CCPUtil.getInstance().getCCPDevice();
				if (device != null)
					device.stopVoiceRecording();
				// Releasing above or to the left of the button (negative coordinates) discards the
				// recording. Otherwise, a duration below 500 as getVoiceDuration reports it only
				// shows a toast.
				if (device == null || event.getY() < 0|| event.getX()<0) {
				} else {
					long duration = CCPUtil.getInstance().getCCPDevice()
							.getVoiceDuration(currentRecordFile);
					if (duration < 500) {// 时间过短 弹出提示息
						Toast.makeText(this, "时间太短啦！", Toast.LENGTH_SHORT).show();
					}else{
					// A sent recording becomes a cType 2 row whose text is a fixed play prompt and
					// whose file is the recording.
					ccpReply("", currentRecordFile, 0);
					reply("点击播放录音", 2, currentRecordFile,true,true);
					}
				}
				c_voice.setSelected(false);
				recordProgressHUD.dismiss();
				break;
			case MotionEvent.ACTION_MOVE:
				View rcdLayout = recordProgressHUD.findViewById(R.id.voice_rcd_rl);
				TextView text = (TextView) rcdLayout.findViewById(R.id.voice_rcd_cancel);
				ImageView cancelImage = (ImageView) rcdLayout.findViewById(R.id.voice_rcd_cancle_icon);
				ImageView dialog_img = (ImageView) rcdLayout.findViewById(R.id.dialog_img);
				// Coordinates are relative to c_voice, so leaving it upward or leftward switches
				// the HUD to the release-to-cancel hint.
				if (event.getY() < 0 || event.getX()<0) {
					text.setText(getString(R.string.voice_cancel_rcd_release));
					cancelImage.setVisibility(View.VISIBLE);
					dialog_img.setVisibility(View.GONE);
				} else {
					text.setText(getString(R.string.voice_cancel_rcd));
					cancelImage.setVisibility(View.GONE);
					dialog_img.setVisibility(View.VISIBLE);
				}
				c_voice.setSelected(true);
				break;
			// A cancelled gesture only resets the button and hides the HUD.
			case MotionEvent.ACTION_CANCEL:
				c_voice.setSelected(false);
				recordProgressHUD.dismiss();
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(event);
	}
	
	//voice
	private static final String PATH =HttpUrlConfig.cacheDir+"/";
	ProgressHUD recordProgressHUD;

	/**
	 * onRecordingAmplitude uses these arrays: ampValue holds the lower bound of each icon's range
	 * plus a final upper bound, so it has one more entry than ampIcon.
	 */
	private static final int[] ampIcon = { R.drawable.voice_interphone01,
			R.drawable.voice_interphone02, R.drawable.voice_interphone03,
			R.drawable.voice_interphone04,  R.drawable.voice_interphone05,
			R.drawable.voice_interphone06 };
	private static final int[] ampValue = { 10, 20, 30, 45, 60, 85, 100 };
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the recording HUD dialog dismisses it.
		recordProgressHUD.dismiss();

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Typed text shows the send button and hides the attach button; empty input reverses this.
		if (!TextUtils.isEmpty(s.toString())) {
			findViewById(R.id.send_sms).setVisibility(View.VISIBLE);
			findViewById(R.id.send_attachment).setVisibility(View.GONE);
		} else {
			findViewById(R.id.send_sms).setVisibility(View.GONE);
			findViewById(R.id.send_attachment).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onRecordingAmplitude(double amplitude) {
		// Picks the icon whose range holds the amplitude. For example, 50 falls in [45, 60) and
		// shows the fourth icon, while values below 10 or at 100 and above leave the icon
		// unchanged.
		for (int i = 0; i < ampValue.length - 1; i++) {
			if (amplitude >= ampValue[i] && amplitude < ampValue[i + 1]) {
				View rcdLayout = recordProgressHUD.findViewById(R.id.voice_rcd_rl);
				ImageView ampImage = (ImageView) rcdLayout.findViewById(R.id.dialog_img);
				ampImage.setBackgroundResource(ampIcon[i]);
				break;
			}
		}
	}

	@Override
	public void onEmojiItemClick(int emojiid, String emojiName) {
		this.input.setEmojiText(emojiName);
	}

	@Override
	public void onEmojiDelClick() {

		if (input != null) {
			// Builds a delete key press so the input removes one character as a soft keyboard
			// would; only the key-down event is sent.
			KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL,0,0,0,0,KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			input.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus while the emoji panel is open closes the panel and clears focus; otherwise it only
		// asks for the keyboard.
		if (mAppPanel.getVisibility() == View.VISIBLE) {
			showOrHideEmoji();
			v.clearFocus();
		} else {
			this.imm.showSoftInput(this.input, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	@Override
	public String fromIcon() {
		// The other party's avatar is always the placeholder name.
		return "unknow_user";
	}

	@Override
	public String toIcon() {
		// Own avatar: a file URI to the local image after a head change, otherwise the thumb under
		// photoDir, and the placeholder when there is no image name.
		return (EmptyUtil.IsNotEmpty(CacheUtil.headimgname)? ((CacheUtil.hasChangeHead)?"file://"+CacheUtil.headimgpath:(HttpUrlConfig.photoDir + "/thumb_" + CacheUtil.headimgname))
				: "unknow_user");
	}

	@Override
	public boolean isConsultFinished() {
		// Finished means status 10 or 11, the same test initViews uses to hide the input bar.
		return consultBean!= null&&("11".equals(consultBean.getI_status())||"10".equals(consultBean.getI_status()));
	}

	@Override
	public void onReceiveInstanceMessage(ChatInfoBean msg) {
		try{
			  JSONObject ckidJo=new JSONObject(msg.getUserdata());
			  // A message belongs to this chat when the cId in its userdata numerically equals
			  // chatId. Others are ignored, and missing or bad userdata is printed.
			  if(ckidJo.getInt("cId")==Integer.parseInt(chatId)){
			    msg.setReadState(1);
			    
			      	// The stored copy is marked read by msgId because this screen is showing it
			      	// now.
			      	ContentValues values=new ContentValues();
			        values.put("readState", 1);
			        DataSupport.updateAll(ChatInfoBean.class, values, "msgId=?", msg.getMsgId());
			         
			    // When an end request is received, the input bar and end button are hidden.
			    if(msg.getIsAskFinished()){
			    	bottom.setVisibility(View.GONE);
					chat_tel.setVisibility(View.GONE);
			    }
			    infos.add(msg);
			    mLvAdapter.notifyDataSetChanged();
			    mListView.setSelection(infos.size() - 1);
			  }
			  	}catch(Exception e){
			    	e.printStackTrace();
			    }
	}

	@Override
	public void onReceiveTransferConsultInfo(JSONObject transferdata) {
		try{
			if(transferdata.getInt("cId")==Integer.parseInt(chatId)){
				// For this chat's transfer notice: without userName the dialog's button leaves the
				// screen; with userName the dialog only names the user.
				if(!transferdata.has("userName")){
					
					new AlertDialog.Builder(OnlineChat.this).setTitle("提示")
					.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface di, int arg1) {
							OnlineChat.this.onBackPressed();
								
							}
						})
						.setMessage("当前咨询用户被转诊").show();
				}else{
					
					new AlertDialog.Builder(OnlineChat.this).setTitle("提示")
					.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface di, int arg1) {
									
								}
						})
						.setMessage("用户"+transferdata.getString("userName")+"被转诊").show();
	
				}
			}
			// Runs for every transfer notice, not only this chat's, so any transferred consult is
			// dropped from the shared consult list; one removed before this chat's consult moves
			// currentConsultBeanIndex down with the list.
			removeTransferredConsult(transferdata.getInt("cId"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void removeTransferredConsult(int cid){
		// Finds the first consult with the matching numeric id; a non-numeric id throws into the
		// caller's catch. Nothing changes when the list screen is gone.
		int removeIndex=-1;
		if(MyConsultActivity.getInstance()!=null){
			Vector<ConsultInfo> cb=MyConsultActivity.getInstance().getConsultList();
			for (int i = 0; i < cb.size(); i++) {
				ConsultInfo c = cb.get(i);
				if (Integer.parseInt(c.getV_consult_id()) == cid) {
					removeIndex = i;
					break;
				}
			}
			if (removeIndex >= 0)
				MyConsultActivity.getInstance().getConsultList().remove(removeIndex);
			// Example: with current index 5, removing index 2 gives 4. Removing the entry at the
			// current index leaves the index unchanged, so it then points at the following
			// consult.
			if (removeIndex >= 0 && removeIndex < currentConsultBeanIndex)
				currentConsultBeanIndex--;
			}
	}

	@Override
	public void didAddChatInfoBean(ChatInfoBean info) {
		// Mirrors a newly added row into the shared consult list as a ReplyBean, so the list
		// screen's copy of this consult gains the message.
		ReplyBean reply=new ReplyBean();
		reply.setV_consult_id(info.getcId());
		// The replier id is the login id for own rows and empty otherwise; getFromVoip must not be
		// null here.
		if(info.getFromVoip().equals(CacheUtil.user.getV_rl_voip()))
			reply.setV_repler_id(CacheUtil.user.getV_login_id()+"");
		else
			reply.setV_repler_id("");
		reply.setI_reply_type("2");
		// The way is 2 for voice rows and 1 otherwise, and re_end is "1" only for end requests.
		String way="1";
		if(info.getcType()==2)
			way="2";
		reply.setI_reply_way(way);
		reply.setContent(info.getContent());
		reply.setD_create_date(info.getTime());
		reply.setV_file(info.getFilePath());
		reply.setRe_end(info.getIsAskFinished()?"1":"0");
	
		try {
			if (MyConsultActivity.getInstance() != null) {
				// An index out of range or a null reply list throws here and is printed, leaving
				// the shared list unchanged.
				if (MyConsultActivity.getInstance().getConsultList().get(currentConsultBeanIndex)!=null)
				MyConsultActivity.getInstance().getConsultList().get(currentConsultBeanIndex).getReplylist().add(reply);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	
}
