/*
 * Shows one row per friend with a name and a switch bound to the item's v_isappend_friend code,
 * and posts a new code for the row's doctor id when the switch is flipped. getView builds the row
 * and sets the switch from the stored code. The switch listener's submitAppendFriend sends the
 * request. Its response callbacks either write the accepted code into the list item or set the
 * switch back from it, so the item keeps the value the server last accepted.
 */
package com.brivovo.beiduodoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.MyfriendInfo;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.view.SwitchView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.logging.Handler;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendQuanAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyfriendInfo> list;
	/**
	 * Holds the server's info text from the latest response; all rows share it, and each response
	 * overwrites it before it is shown.
	 */
	String info = "";

	private MyfriendInfo myInfo;
	private  Handler handler;
	int positon;

	public AddFriendQuanAdapter(Context context, ArrayList<MyfriendInfo> list) {
		this.context = context;
		this.list = list;
		

	}
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call inflates a fresh row, so the switch and the position captured by the listener
	 * below belong to this row alone.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_friendquanxian_item, null);
		TextView tv_friendQuanxian = (TextView) view
				.findViewById(R.id.tv_friendQuanxian);
		final SwitchView switch_view = (SwitchView) view
				.findViewById(R.id.switch_view);
		tv_friendQuanxian.setText(list.get(position).getV_real_name());

		// Only the code "2" shows the switch off; any other value, such as "1", shows it on. The
		// value must not be null here.
		if (list.get(position).getV_isappend_friend().equals("2")) {
			switch_view.setSwitchStatus(false);
		} else {
			switch_view.setSwitchStatus(true);
		}

		switch_view
				.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
					@Override
					public void onSwitchChanged(boolean open) {

						if (!open) {
							submitAppendFriend("2");
						} else {
							submitAppendFriend("1");
						}

					}

					// Sends "1" for on and "2" for off, matching the codes read back in getView;
					// the list item takes the value once the server took it.
					private void submitAppendFriend(final String isappend) {
						String dID = list.get(position).getV_doctor_id();

						RequestParams params = new RequestParams();

						params.put("v_doctor_id", dID);
						params.put("is_append_friend", isappend);

						// The params' text form is sent as a UTF-8 byte body; Java always supports
						// UTF-8, so in practice the catch that leaves entity null is not reached.
						ByteArrayEntity entity = null;
						try {
							byte[] bytes = params.toString().getBytes("utf-8");
							entity = new ByteArrayEntity(bytes);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						// The callback runs after post returns and uses the position and
						// switch_view captured when this row was built.
						YzyHttpClient.post(context,
								HttpUrlConfig.createrisapply, entity,
								new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode,
											String content) {
										super.onSuccess(statusCode, content);
										// A 200 response shows the server's "info" text; what the
										// server didn't take, or a failed call, turns the switch
										// back to the list item's value.
										if (statusCode == 200) {
											try {
												JSONObject obj = new JSONObject(
														content);
												info = obj.getString("info");
												if (obj.getInt("status") == 1) {
													list.get(position).setV_isappend_friend(isappend);
												} else {
													switch_view.setSwitchStatus(!list.get(position).getV_isappend_friend().equals("2"));
												}
												Toast.makeText(
														context,
														info,
														Toast.LENGTH_SHORT)
														.show();
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}

									@Override
									public void onFailure(Throwable error, String content) {
										super.onFailure(error, content);
										// Restores the switch from the unchanged item, so a stored
										// "2" gives off and anything else gives on.
										switch_view.setSwitchStatus(!list.get(position).getV_isappend_friend().equals("2"));
										Toast.makeText(context, "请检查网络连接...", Toast.LENGTH_SHORT).show();
									}
								});

					}

				});
		return view;
	}

}
