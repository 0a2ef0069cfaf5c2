package com.brivovo.beiduodoctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心---设置诊疗信息：擅长与简介
 */
public class AddworkActivity extends BaseActivity {
	private ImageView back_btn;
	private EditText et_workname, et_workjianjie;
	private TextView tv_add_work;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_work);
		initUI();
	}

	private void initUI() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		et_workname = (EditText) findViewById(R.id.et_workname);
		et_workjianjie = (EditText) findViewById(R.id.et_workjianjie);
		et_workname.setText(CacheUtil.profession);
		et_workjianjie.setText(CacheUtil.introduce);
		tv_add_work = (TextView) findViewById(R.id.tv_add_work);
		tv_add_work.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_workname.getText().toString())) {
					Toast.makeText(getBaseContext(), "请填写擅长...", Toast.LENGTH_SHORT).show();
				} else {
					addWork(et_workname.getText().toString(), et_workjianjie.getText().toString());
				}
			}
		});
	}

	/**
	 * 提交诊疗信息
	 */
	private void addWork(final String profession, final String introduce) {
		RequestParams params = new RequestParams();
		params.put("v_doctor_id", CacheUtil.userid + "");
		params.put("v_login_type", "2");
		params.put("v_inturce", profession);
		params.put("v_demo", introduce);
		YzyHttpClient.postRequestParams(HttpUrlConfig.checkInfo, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject obj = new JSONObject(content);
					Toast.makeText(getBaseContext(), obj.getString("info"), Toast.LENGTH_SHORT).show();
					if (obj.getInt("status") == 1) {
						CacheUtil.profession = profession;
						CacheUtil.introduce = introduce;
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
