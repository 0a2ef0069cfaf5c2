/*
 * Lists advice entries as rows whose date header folds open a body with the entry's tips, the
 * customer's note and the doctor's comment. Only the first row starts open, and tapping a date
 * toggles its body through a DateListener that keeps its own flag. When an entry has a customer
 * note but no doctor comment, the row offers a comment box whose button posts through
 * addDoctorNote. On success the comment is stored in the item and the list is redrawn. The
 * progress dialog in pd spans the click and the response.
 */
package com.brivovo.beiduodoctor.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.AdviceDetailInfo;
import com.brivovo.beiduodoctor.bean.HealthTipInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.TimeUtil;
import com.brivovo.beiduodoctor.view.MyListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AdviceListDetailAdapter extends BaseAdapter {
	private String info = "";
	private Context context;
	private ArrayList<AdviceDetailInfo> list;

	/**
	 * Shown by the comment button's click and dismissed by the empty-input check or the response
	 * callbacks, so it refers to the most recent submit.
	 */
	private ProgressDialog pd;

	public AdviceListDetailAdapter(Context context,
			ArrayList<AdviceDetailInfo> list) {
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A flag of 1 opens the row's body, and only position 0 gets it, so on every redraw the
		// first row starts open and the rest start closed.
		int flag = 0;
		if (position == 0) {
			flag = 1;
		}

		ArrayList<HealthTipInfo> tiplist = list.get(position).getTiplist();
		View view = LayoutInflater.from(context).inflate(
				R.layout.advice_detail_list_item, null);
		TextView date = (TextView) view.findViewById(R.id.advice_date);
		TextView customernote = (TextView) view
				.findViewById(R.id.customer_note);
		TextView doctornote = (TextView) view.findViewById(R.id.doctor_note);
		MyListView tipListView = (MyListView) view.findViewById(R.id.tip_list);
		LinearLayout contentLayout = (LinearLayout) view
				.findViewById(R.id.advice_content_layout);
		final LinearLayout doctorCommentLayout = (LinearLayout) view
				.findViewById(R.id.douctor_comment_layout);
		final EditText doctorCommentcontent = (EditText) view
				.findViewById(R.id.doctor_comment_content);
		TextView doctorCommentBtn = (TextView) view
				.findViewById(R.id.doctor_comment_btn);
		date.setText(TimeUtil.changeDateStr(list.get(position).getDate()));

		TipListAdapter adapter = new TipListAdapter(context, tiplist);
		tipListView.setAdapter(adapter);

		// Notes are filled only when the entry's flag is 1; otherwise the note views keep what the
		// layout gives them.
		if (list.get(position).getFlag() == 1) {
			// A null note and the literal text "null" both count as no note; with no customer
			// note, neither the doctor note nor the comment box is shown.
			if (list.get(position).getCustomernote() == null
					|| list.get(position).getCustomernote().equals("null")) {
				customernote.setText("顾客尚无备注");
				doctornote.setVisibility(View.GONE);
				doctorCommentLayout.setVisibility(View.GONE);
			} else {
				customernote.setText("客户备注:"
						+ list.get(position).getCustomernote());
				// The comment box appears only when there is a customer note but no doctor note
				// yet.
				if (list.get(position).getDoctornote() == null || list.get(position).getDoctornote().equals("null")) {
					doctornote.setText("您还未添加点评");
					doctorCommentLayout.setVisibility(View.VISIBLE);
				} else {
					doctornote.setText("您的点评:" + list.get(position).getDoctornote());
					doctorCommentLayout.setVisibility(View.GONE);
				}
			}
		}

		if (flag == 0) {
			contentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
		}

		// Each row gets its own listener seeded with the row's starting flag, so toggling affects
		// only this row until the row is rebuilt.
		DateListener dateListener = new DateListener(flag, contentLayout);
		date.setOnClickListener(dateListener);

		doctorCommentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown before the check so that both branches end by dismissing it,
				// either right here or in the response callbacks.
				pd = ProgressDialog.show(context, "", "正在提交...");

				if (doctorCommentcontent.getText().toString().isEmpty()) {
					Toast.makeText(context, "点评内容不能为空...",Toast.LENGTH_LONG).show();
					pd.dismiss();
				} else {
					// position is passed so that the response updates the item of the row that was
					// tapped.
					addDoctorNote(
							position,
							list.get(position).getSuggestid(),
							doctorCommentcontent.getText().toString(),
							list.get(position).getDate(),
							list.get(position).getCustomerid());
				}
			}
		});

		return view;
	}

	/**
	 * Posts the comment for one suggestion as a UTF-8 body built from the params' text form, with
	 * the cached user id and login type "2". Status 1 stores the note in the item and calls
	 * notifyDataSetChanged, so the rebuilt row shows the comment and hides the box; other statuses
	 * leave the item unchanged.
	 */
	private void addDoctorNote(final int position, String suggestid,
			final String note, String date, int customerid) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("v_suggest_id", suggestid);
		requestParams.put("v_content", note);
		requestParams.put("t_date", date);
		requestParams.put("v_login_id", CacheUtil.userid + "");
		requestParams.put("v_login_type", "2");

		ByteArrayEntity entity = null;
		try {
			byte[] bytes = requestParams.toString().getBytes("utf-8");
			entity = new ByteArrayEntity(bytes);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		YzyHttpClient.post(context, HttpUrlConfig.addDoctorNote, entity,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, String content) {
						if (statusCode == 200) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int status = jsonObject.getInt("status");
								if (status == 1) {
									list.get(position).setDoctornote(note);
									notifyDataSetChanged();
								}
								// Any other status shows the server's reason. A reply that can't be
								// read is reported as a network error; a non-200 code leaves the
								// dialog open.
								Toast.makeText(context, status == 1 ? "点评成功.." : jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
								pd.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context, "请检查网络连接..", Toast.LENGTH_SHORT).show();
								pd.dismiss();
							}
						}
					}

					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						Toast.makeText(context, "请检查网络连接..", Toast.LENGTH_SHORT).show();
						pd.dismiss();
					}
				});
	}

	/**
	 * Toggles a row's body between GONE and VISIBLE. Its flag starts as the row's flag from
	 * getView, so for row 0 the first tap closes the body (flag 1 to 0) and the next tap opens it;
	 * for other rows the first tap opens it.
	 */
	class DateListener implements View.OnClickListener {
		private LinearLayout layout;
		private int flag;

		public DateListener(int flag, LinearLayout layout) {
			this.flag = flag;
			this.layout = layout;
		}

		@Override
		public void onClick(View v) {

			if (flag == 1) {
				layout.setVisibility(View.GONE);
				flag = 0;
			} else {
				layout.setVisibility(View.VISIBLE);
				flag = 1;
			}
		}
	}

}
