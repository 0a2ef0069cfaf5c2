package com.brivovo.beiduodoctor;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心---加入科室
 */
public class AddteamActivity extends BaseActivity {
	private ImageView back_btn;
	private Spinner spinner_team;
	private TextView tv_add;
	private ArrayList<String> teamList = new ArrayList<String>();
	private ArrayList<String> teamIDList = new ArrayList<String>();
	private ArrayAdapter<String> teamAdapter;
	private int teamPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_team);
		initUI();
		getDepartment();
	}

	private void initUI() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		teamList.add("---请选择科室---");
		teamIDList.add("-1");
		spinner_team = (Spinner) findViewById(R.id.spinner_team);
		teamAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, teamList);
		teamAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_team.setAdapter(teamAdapter);
		spinner_team.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				teamPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (teamPosition == 0) {
					Toast.makeText(getBaseContext(), "请选择科室...", Toast.LENGTH_SHORT).show();
				} else {
					addTeam();
				}
			}
		});
	}

	/**
	 * 获取科室列表
	 */
	private void getDepartment() {
		YzyHttpClient.get(this, HttpUrlConfig.getDepartment, new RequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONArray d_array = new JSONObject(content).getJSONArray("data");
					for (int i = 0; i < d_array.length(); i++) {
						JSONObject department = d_array.getJSONObject(i);
						teamList.add(department.getString("v_dic_desc"));
						teamIDList.add(department.getString("v_dic_code"));
					}
					teamAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				Toast.makeText(getBaseContext(), "请检查网络连接...", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 提交所选科室
	 */
	private void addTeam() {
		final String officeId = teamIDList.get(teamPosition);
		final String officeName = teamList.get(teamPosition);
		RequestParams params = new RequestParams();
		params.put("v_doctor_id", CacheUtil.userid + "");
		params.put("v_login_type", "2");
		params.put("v_office_id", officeId);
		params.put("v_office", officeName);
		YzyHttpClient.postRequestParams(HttpUrlConfig.checkInfo, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject obj = new JSONObject(content);
					Toast.makeText(getBaseContext(), obj.getString("info"), Toast.LENGTH_SHORT).show();
					if (obj.getInt("status") == 1) {
						CacheUtil.officeId = officeId;
						CacheUtil.departmentname = officeName;
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				Toast.makeText(getBaseContext(), "网络错误!", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
