/*
 * Lets the doctor choose whether others may add them as a friend, and lists names with their
 * is_append_friend flag. onCreate fetches the list, and on message 1 the handler copies the first
 * row's flag into CacheUtil.v_isappend_friend, sets the switch from it and refreshes the adapter.
 * Turning the switch posts the new flag, 1 for on and 2 for off. The cached flag changes only when
 * the server answers status 1; otherwise the switch is set back from it. That cached string is the
 * shared state, and the switch reads as on for any value except 2.
 */
package com.brivovo.beiduodoctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.AddFriendQuanAdapter;
import com.brivovo.beiduodoctor.bean.MyfriendInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.view.SwitchView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置权限列表和他人添加朋友
 * 
 */
public class addFriendQuanxian extends BaseActivity {
	
	/**
	 * Rows from the permission reply, held by the adapter as well; rows are appended, and only
	 * onCreate starts a fetch.
	 */
	private ArrayList<MyfriendInfo> list = new ArrayList<MyfriendInfo>();
	private MyfriendInfo friendinfo ;
	private ListView listview;
	private AddFriendQuanAdapter adapter;
	private ImageView back_btn;
	private SwitchView switch_view;
	private Handler handler;
	/**
	 * Text of the last switch reply, read by message 2 on the main thread.
	 */
	String info="" ;
	private SwitchView switch_view2;
	int type = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friendquanxian);
		// Message 1 refreshes the permission list and sets the top switch from the doctor's own row
		// (the first), message 2 shows the server's "info" text.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (1 == msg.what) {
					if (!list.isEmpty()) {
						CacheUtil.v_isappend_friend = list.get(0).getV_isappend_friend();
						switch_view.setSwitchStatus(!CacheUtil.v_isappend_friend.equals("2"));
					}
					adapter.notifyDataSetChanged();
				} else if(2==msg.what){
					Toast.makeText(addFriendQuanxian.this, info, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		initData();
		initUI();
	}
	
	private void initData(){
		myFriendaddQuanxian();
	}
	
	private void initUI(){
		back_btn = (ImageView) findViewById(R.id.back_btn);
		switch_view = (SwitchView) findViewById(R.id.switch_view);
		listview = (ListView) findViewById(R.id.my_friend_quanxian);
		adapter = new AddFriendQuanAdapter(this, list);
		listview.setAdapter(adapter);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFriendQuanxian.this.onBackPressed();
			}
		});
		// The switch starts from the doctor's own value as cached at login; the server's answer
		// (message 1) sets it again.
		switch_view.setSwitchStatus(!CacheUtil.v_isappend_friend.equals("2"));
		switch_view.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
			
			@Override
			public void onSwitchChanged(boolean isOpen) {
				// The codes sent match the ones the switch reads back from the cache: on is 1, off
				// is 2.
				submitAppendFriend(isOpen ? "1" : "2");
			}
		});
	}
	//添加好友审核权限设置
	private void submitAppendFriend(final String isappend){
		// The parameters are turned into text by RequestParams.toString and posted as a UTF-8 byte
		// body.
		RequestParams params = new RequestParams();
		params.put("v_doctor_id", CacheUtil.userid+"");
		params.put("is_append_friend", isappend);
		
		ByteArrayEntity entity = null;
		try{
			byte[] bytes = params.toString().getBytes("utf-8");
			entity = new ByteArrayEntity(bytes);
		}catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		YzyHttpClient.post(addFriendQuanxian.this, HttpUrlConfig.createrisapply, entity, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Only a 200 reply is read; the server's info text is toasted whatever status it
				// reports.
				if (statusCode == 200) {
					try {
						JSONObject obj = new JSONObject(content);
						info = obj.getString("info");
						// kept only when the server took it; else the switch turns back
						if (obj.getInt("status") == 1) {
							CacheUtil.v_isappend_friend = isappend;
						} else {
							switch_view.setSwitchStatus(!CacheUtil.v_isappend_friend.equals("2"));
						}
						handler.sendEmptyMessage(2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// The cached flag was not changed, so the switch goes back to the value it held
				// before the user's change.
				switch_view.setSwitchStatus(!CacheUtil.v_isappend_friend.equals("2"));
				Toast.makeText(addFriendQuanxian.this, "请检查网络连接...", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 是否允许他人添加好友
	 */
	private void myFriendaddQuanxian() {
		// Fetches the rows for this doctor's id; each data entry gives a name, its
		// is_append_friend flag and a doctor id.
		RequestParams params = new RequestParams();
		params.put("v_doctor_id",CacheUtil.userid+"");
		YzyHttpClient.get(addFriendQuanxian.this, HttpUrlConfig.keshiFriendQuanxian, params, new AsyncHttpResponseHandler(){
			@Deprecated
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					if(statusCode==200){
						JSONObject obj = new JSONObject(content);
						JSONArray mlist = obj.getJSONArray("data");
						for(int i =0;i<mlist.length();i++){
							JSONObject userObj = mlist.getJSONObject(i);
							friendinfo = new MyfriendInfo();
							friendinfo.setV_real_name(userObj.getString("v_real_name"));
							friendinfo.setV_isappend_friend(userObj.getString("is_append_friend"));
							friendinfo.setV_doctor_id(userObj.getString("v_doctor_id"));
							list.add(friendinfo);
						}
						// Message 1 is sent even for an empty data array; the handler then leaves
						// the cached flag and the switch unchanged.
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
