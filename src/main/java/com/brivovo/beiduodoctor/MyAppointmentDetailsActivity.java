/*
 * Shows one appointment's details and lets the doctor add a note for that customer. The
 * appointment arrives in the launching intent under "appintment". onCreate sets up a main-thread
 * Handler and reads the appointment; initData then takes its note list, and initUI fills the
 * labels and gives that same list to the note adapter. Tapping the add label posts the note. On a
 * status of 1 the note is appended to the shared list, and message 1 makes the handler refresh the
 * adapter; failures send 0, which shows a network toast.
 */
package com.brivovo.beiduodoctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.NoteListAdapter;
import com.brivovo.beiduodoctor.bean.AppointmentInfo;
import com.brivovo.beiduodoctor.bean.NoteInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.TimeUtil;
import com.brivovo.beiduodoctor.view.MyListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppointmentDetailsActivity extends BaseActivity{

	private MyListView noteListView;
	private NoteListAdapter adapter;
	private ArrayList<NoteInfo> list = new ArrayList<NoteInfo>();
	private TextView tv_name,tv_sex,tv_old,tv_product,tv_provider,tv_provider_name,
	tv_consult,tv_add_note;
	private ImageView iv_back;
	private EditText note_info;
	private AppointmentInfo appintment;
	
	/**
	 * Receives 1 to refresh the note list and 0 to show the network-error toast; both are sent
	 * from the HTTP callbacks in addNote.
	 */
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_appointment_details);
		handler  = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==1){
					adapter.notifyDataSetChanged();
				}
				else if(msg.what==0){
					Toast.makeText(getBaseContext(), "请检查网络连接...",Toast.LENGTH_SHORT).show();
				}

				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
		// initData and initUI both dereference this, so the extra must be present; initData must
		// run first because initUI builds the adapter on the list it sets.
		appintment = (AppointmentInfo) getIntent().getSerializableExtra("appintment");
		initData();
		initUI();
	}


	
	private void initData() {
		// Replaces the empty initial list with the appointment's own list, which the adapter and
		// addNote then share, so it must not be null here.
		list=appintment.getNotelist();
		int count = list.size();
		System.out.println(count);
	}
	

	private void initUI() {
		note_info = (EditText) findViewById(R.id.note_info);
		noteListView = (MyListView) findViewById(R.id.note_list);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_ar_sex);
		tv_old = (TextView) findViewById(R.id.tv_old);
		tv_product = (TextView) findViewById(R.id.tv_product);
		tv_provider = (TextView) findViewById(R.id.tv_provider);
		tv_provider_name = (TextView) findViewById(R.id.tv_provider_name);
		tv_consult = (TextView) findViewById(R.id.tv_consult);
		tv_add_note = (TextView) findViewById(R.id.tv_add_note);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_name.setText("姓名：" + appintment.getCustomername());
		// Only the string "1" shows male; null, "0" or any other value shows female.
		if(appintment.getSex()!=null&&appintment.getSex().equals("1")){
			tv_sex.setText("性别：男");
		}
		else{
			tv_sex.setText("性别：女");
		}
		tv_old.setText("年龄" + appintment.getOld());
		tv_product.setText("订购服务：" + appintment.getV_product_name());
		// Comes from the shared cache, not from the appointment.
		tv_provider.setText(CacheUtil.positiontitle);
		tv_provider_name.setText(appintment.getV_real_name());
		tv_consult.setText(appintment.getAppointmentcontent());
		adapter = new NoteListAdapter(this, list);
		noteListView.setAdapter(adapter);
		
		
		tv_add_note.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty field only shows a toast; text made only of spaces is not equal to ""
				// and is sent.
				if(note_info.getText().toString().equals("")){
					Toast.makeText(getBaseContext(),"备注信息不能为空!", Toast.LENGTH_SHORT).show();
				}
				else{

					addNote();
				}
			}
		});
	}


	private void addNote() {
		RequestParams rparams = new RequestParams();
		// IDs become strings by appending "", so a user id of 42 is sent as "42".
		rparams.put("v_doctor_id",CacheUtil.userid+"");
		rparams.put("v_userid",appintment.getV_userid()+"");
		rparams.put("v_detail", note_info.getText().toString());

		YzyHttpClient.postRequestParams(HttpUrlConfig.addCustomerNote,rparams, new AsyncHttpResponseHandler() {

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Any other HTTP status, or a body without an integer "status", sends message 0; a
				// parsed status other than 1 does nothing.
				if(statusCode==200){
					try {
						JSONObject result = new JSONObject(content);
						int	status = result.getInt("status");
						if(status ==1)
						{

							// Builds the note locally from the cached user name, today's date as
							// yyyy-MM-dd and the field's current text, then clears the field; the
							// list view shows it after message 1 reaches the handler.
							list.add(new NoteInfo(CacheUtil.userName, TimeUtil.getDayTime("yyyy-MM-dd"), note_info.getText().toString()));
							note_info.setText("");
							Toast.makeText(getBaseContext(),"备注添加成功!", Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
				else{
					handler.sendEmptyMessage(0);
				}
			}

		});
	}
}
