/*
 * List adapter for incoming friend requests. Each row shows the requester's sex icon and name, and
 * then either an accept button or a fixed status label. Tapping the button opens a confirmation
 * dialog, and confirming posts the acceptance. A successful reply makes the adapter reload the
 * whole request list from the server into the same list object it was given. The network callbacks
 * do not touch views; they post codes to a Handler, which reloads (1), shows the current message
 * as a toast (2) or asks ApplyFriend_Activity's static adapter to redraw (3).
 */
package com.brivovo.beiduodoctor.friend;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.MsgInfo;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.AnimateFirstDisplayListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriend_APPLY_Adapter extends BaseAdapter {

	private Context mContext;
	/**
	 * This is the caller's list itself, not a copy. getusercontent clears and refills it in place,
	 * so the caller sees the new entries too.
	 */
	private List<MsgInfo> mList;
	private List<MsgInfo> list;
	private MsgInfo bean;
	private Gson gson;
	private UserBean userbean;
	private View view;
	private MyFriend_APPLY_Adapter adapter;
	
	private ImageLoadingListener listener=new AnimateFirstDisplayListener();
	
	/**
	 * Default text for code-2 toasts. submit overwrites it with the server's info field, so every
	 * later failure toast shows the last server message instead.
	 */
	private String fanl="网络较慢，请检查网络状况是否良好！";
	
	public MyFriend_APPLY_Adapter(Context mContext,List<MsgInfo> list){
		this.mContext = mContext;
		this.mList = list;
		
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so no row is built.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only when a
		// row is first inflated.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lj_item_newfriend, parent, false);
			holder = new ViewHolder();
			holder.itemsIcon = (ImageView) convertView.findViewById(R.id.itemsIcon);
			holder.itemsTitle = (TextView) convertView.findViewById(R.id.itemsTitle);
			holder.itemsText = (TextView) convertView.findViewById(R.id.itemsText);
			holder.submitButton=(Button) convertView.findViewById(R.id.submitButton);
			holder.submittxt=(TextView) convertView.findViewById(R.id.submittxt);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		view=convertView;
		
		// Any exception while binding, such as a null user bean, is only printed, and the row is
		// returned with whatever was set before it.
		try {
			
			final MsgInfo msg = mList.get(position);
			// Concatenating with an empty string turns a null value into the text "null", which
			// gets the boy icon. "1" gets boy and "0" gets girl, and any other value sets no icon
			// at all.
			String sex=msg.getUserbean().getI_sex()+"";
			if(!sex.equals("null")){
				if(sex.equals("1")){
					holder.itemsIcon.setBackgroundResource(R.drawable.boy);
				}else if(sex.equals("0")){
					holder.itemsIcon.setBackgroundResource(R.drawable.girl);
				}
			}else{
				holder.itemsIcon.setBackgroundResource(R.drawable.boy);
			}
						
			if(msg.getUserbean().getV_name()!=null){
				holder.itemsTitle.setText(msg.getUserbean().getV_name());
			}else{
				holder.itemsTitle.setText("");
			}
			
			holder.itemsText.setText("请求加你为好友");
			
			// Status "1" and "3" both show as accepted and "2" as rejected; any other value,
			// including an unset one, shows the accept button.
			if("1".equals(msg.getInformation_status())){
				holder.submitButton.setVisibility(View.GONE);
				holder.submittxt.setVisibility(View.VISIBLE);
				holder.submittxt.setText("已同意");
			}else if("2".equals(msg.getInformation_status())){
				holder.submitButton.setVisibility(View.GONE);
				holder.submittxt.setVisibility(View.VISIBLE);
				holder.submittxt.setText("已拒绝");
			}else if("3".equals(msg.getInformation_status())){
				holder.submitButton.setVisibility(View.GONE);
				holder.submittxt.setVisibility(View.VISIBLE);
				holder.submittxt.setText("已同意");
			}else{
				holder.submitButton.setVisibility(View.VISIBLE);
				holder.submittxt.setVisibility(View.GONE);
				holder.submitButton.setTextColor(Color.parseColor("#FFA500"));
				holder.submitButton.setText("同意");
			}
			
			// A new listener is attached on every bind, so a recycled button always acts on the
			// entry it currently shows. The fixed 1 becomes the submittype sent to the server.
			holder.submitButton.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					view=v;
					
					dialog(msg.getInformation_type_id(), 1, msg.getInformation_id());
						
					}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
				
	}
	
	
	/**
	 * The Handler is bound to the Looper of the thread that constructs the adapter, so the adapter
	 * must be created on a thread that has one, normally the UI thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getusercontent(1);
				break;
			case 2:
				Toast.makeText(mContext, fanl, Toast.LENGTH_LONG).show();
				break;
			case 3:
				
				// Redraws through ApplyFriend_Activity's static adapter field instead of calling
				// this instance directly.
				ApplyFriend_Activity.adapter.notifyDataSetChanged();
				
				break;
			default:
				break;
			}
		}
	};
	
	
	//同意加好友
	public void submit(String userid,final int type,String informationid){
			// Request fields are the cached doctor id, the requester id, the submit type and the
			// message id.
			RequestParams params=new RequestParams();
			params.put("v_doctor_id", CacheUtil.userid+"");
			params.put("v_user_id", userid);
			params.put("submittype", type+"");
			params.put("information_id", informationid);
			
			byte[] bt=null;			
			try {
				// The params are turned into text with toString and sent as a raw UTF-8 byte body,
				// not as form parameters.
				bt=params.toString().getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}		
			ByteArrayEntity entity=new ByteArrayEntity(bt);
			
			YzyHttpClient.post(mContext, HttpUrlConfig.submitisfriend, entity, new AsyncHttpResponseHandler(){
				
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					
					// A non-200 status here sends no message, so the list neither reloads nor
					// shows a toast.
					if(statusCode==200){
						try {
							JSONObject obj=new JSONObject(content);
							int status=obj.getInt("status");
							// info is stored before the status check, so a rejection toast shows
							// it. If info is missing, getString throws and the catch below reloads
							// anyway.
							fanl=obj.getString("info");
							if(status==1){
								
								handler.sendEmptyMessage(1);
								
							}else{
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that cannot be parsed is handled like a success and triggers
							// a reload.
							handler.sendEmptyMessage(1);	
						}
						
					}
				}
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					handler.sendEmptyMessage(2);
				}
			});		
	}
	
	//确定
	public void dialog(String userid,final int type,final String informationid) { 
		// Nothing is sent until the user confirms; cancel only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext); 

		builder.setTitle("提示"); 

		builder.setMessage("确定同意申请？"); 

		builder.setIcon(R.drawable.icon_drop);

		builder.setPositiveButton("确认", 
				new DialogInterface.OnClickListener() 
		{ 
			@Override 
			public void onClick(DialogInterface dialogInterface, int which) {
				submit(userid, type, informationid);
			}

		}); 

		builder.setNegativeButton("取消", 
				new DialogInterface.OnClickListener() 
		{ 
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss(); 

			} 
		}); 

		builder.create().show(); 
	}
	
	public void getusercontent(int mypage){
		RequestParams params=new RequestParams();
		
		params.add("v_doctor_id", CacheUtil.userid+"");
		
		YzyHttpClient.get(mContext, HttpUrlConfig.getApplyfriend, params, new AsyncHttpResponseHandler(){
			
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					if(statusCode==200){
						// The list is cleared before parsing. A JSONException part way through
						// leaves only the entries parsed so far, shows a toast and requests no
						// redraw.
						mList.clear();
						gson = new Gson();
						JSONObject obj = new JSONObject(content);
						JSONArray array = obj.getJSONArray("data");
						for(int i=0;i<array.length();i++){
							JSONObject msgObj = array.getJSONObject(i);
							// userinfo is read as text and reparsed as a JSON array. Only its
							// first element becomes the entry's user.
							String user=msgObj.getString("userinfo");
							JSONArray arrayuser=new JSONArray(user);
							// An empty userinfo array gives the entry an empty user.
							userbean=new UserBean();
							if(arrayuser.length()>0){
								JSONObject userObj=arrayuser.getJSONObject(0);
								userbean=gson.fromJson(userObj.toString(), UserBean.class);
							}
							
							// Gson maps the raw entry object, and then the separately parsed user
							// replaces its user bean.
							bean=gson.fromJson(msgObj.toString(), MsgInfo.class);
							bean.setUserbean(userbean);
							mList.add(bean);
						}
						
						handler.sendEmptyMessage(3);
						
					}
				} catch (JSONException e) {
					
					if(mypage>1){
						handler.sendEmptyMessage(2);
					}else{
						handler.sendEmptyMessage(2);
					}
					
					e.printStackTrace();
				}
			}
			public void onFailure(Throwable error, String content) {
						
						super.onFailure(error, content);
						
						handler.sendEmptyMessage(2);
						
					}
		});
		
	}
	
	/**
	 * Caches a row's child views in the row's tag. getView shows either the button or the status
	 * text, never both.
	 */
	static class ViewHolder {
		ImageView itemsIcon;
		TextView itemsTitle;
		TextView itemsText;
		Button submitButton;//同意
		TextView submittxt;
	}
}
