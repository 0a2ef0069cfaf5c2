/*
 * Collects a doctor's name, sex and birthday, prefilled from the application's UserBean and
 * CacheUtil, and posts them to HttpUrlConfig.checkInfo. initUI wires the views and seeds mYear,
 * mMonth and mDay, which the date dialog, the label and the submitted d_birthday all share. When
 * the server answers status 1, the entered values are written back to CacheUtil and the stored
 * UserBean, and DoctorAuthActivity is brought to the front. Status 0 shows the server's info text
 * instead.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.common.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人信息1
 */
public class DoctorInfoActivity extends Activity {

	private ImageView mBackBtn;	
	private TextView mBirthdayTv;
	private ImageView mBirthIv;
	private EditText mNameText;
	private RadioButton mRbSex1;
	private RadioButton mRbSex2;
	private TextView mNextBtn;
	/**
	 * Birthday fields shared by the picker and getNext; mMonth holds 1 to 12, so it is shifted by
	 * one each way at the DatePickerDialog boundary, whose months are 0-based.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Set in getNext to the label "男" or "女" and read later by the response handler, so
	 * CacheUtil.i_sex ends up holding the label rather than the numeric code.
	 */
	private String mSexStr; // 性别
	private String mSurNameStr;//姓名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
		setContentView(R.layout.activity_doctor_info);
		// Registers this activity with the application singleton.
		MyApplication.getInstance().addActivity(this);
		initUI();
	}

	private void initUI() {
		try {
			// 默认日期
			mYear = 1980;
			mMonth = 1;
			mDay = 1;

			mNameText = (EditText) findViewById(R.id.text_surname);
			mRbSex1 = (RadioButton) findViewById(R.id.rb_sex1);
			mRbSex2 = (RadioButton) findViewById(R.id.rb_sex2);
			mBirthdayTv = (TextView) findViewById(R.id.tv_age);
			mBirthIv = (ImageView) findViewById(R.id.iv_certificate);
			mNextBtn = (TextView) findViewById(R.id.btn_next);
			// Name and birthday are reloaded from the stored UserBean on each initUI, overwriting
			// whatever CacheUtil held before.
			CacheUtil.userName = MyApplication.getInstance().getUserBean().getV_name();
			CacheUtil.birthday = MyApplication.getInstance().getUserBean().getD_birthday();
			mNameText.setText(CacheUtil.userName);
			//性别的选择
			if (CacheUtil.i_sex.equals("1") || CacheUtil.i_sex.equals("男")) {
				mRbSex1.setChecked(true);
			} else if (CacheUtil.i_sex.equals("0") || CacheUtil.i_sex.equals("女")) {
				mRbSex2.setChecked(true);
			}
			mBirthdayTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getDatePicker();
					
				}
			});
			mBirthIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getDatePicker();
					
				}
			});
			//非第一次 获取服务器的日期
			if(CacheUtil.birthday!=null && !CacheUtil.birthday.equals(""))
			{
				mBirthdayTv.setText(CacheUtil.birthday);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Calendar cl = Calendar.getInstance();
					cl.setTime(sdf.parse(CacheUtil.birthday));
					mYear = cl.get(Calendar.YEAR);
					mMonth = cl.get(Calendar.MONTH) + 1;
					mDay = cl.get(Calendar.DAY_OF_MONTH);
					System.out.println(String.format("%d-%d-%d", mYear, mMonth, mDay));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			mNextBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getNext();
				}				
			});
			mBackBtn = (ImageView) findViewById(R.id.back_btn);
			mBackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 弹出日期选择对话框
	private void getDatePicker() {
		// Opens on the current fields, passing mMonth - 1 for the 0-based dialog; picking 9 March
		// 1975 arrives as month 2, is stored as 3 and shown unpadded as "1975-3-9".
		new DatePickerDialog(
				this,
				new DatePickerDialog.OnDateSetListener() {

					// 选择日期后，执行此方法
					@Override
					public void onDateSet(DatePicker startDatePicker,
							int year, int month, int day) {
						// 得到选中时间
						mYear = year;
						mMonth = month + 1;
						mDay = day;

						String textString = String.format(
								"%d-%d-%d", mYear,
								mMonth, mDay);
						mBirthdayTv.setText(textString);
					}
				},
				// 设置弹出框默认选中当前日期
				mYear,
				mMonth - 1, mDay).show();

	}

	/**
	 * 进入下一页
	 */
	private void getNext() {
		//验证姓名
		if (TextUtils.isEmpty(mNameText.getText().toString())) {
			Toast.makeText(getBaseContext(), "请输入姓名!",Toast.LENGTH_SHORT).show();
			mNameText.setFocusable(true);
		}
		//验证性别
		else if (!mRbSex1.isChecked() && !mRbSex2.isChecked()) {
			Toast.makeText(getBaseContext(), "请选择性别!",Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mNameText.getText().toString())) {
			return;
		} else {
			// Sex is sent as "1" for the first button and "0" otherwise, and the birthday is built
			// from the fields, not read from the label text.
			RequestParams requestParams = new RequestParams();
			requestParams.put("v_doctor_id", String.valueOf(CacheUtil.userid));
			requestParams.put("v_login_type", "2");
			requestParams.put("v_real_name", mNameText.getText().toString());
			mSurNameStr = mNameText.getText().toString();
			//性别状态
			if (mRbSex1.isChecked()) {
				mSexStr = "男";
				requestParams.put("i_sex", "1");
			} else {
				mSexStr = "女";
				requestParams.put("i_sex", "0");
			}
			requestParams.put("d_birthday",String.format("%d-%d-%d", mYear,mMonth, mDay));
			YzyHttpClient.postRequestParams(HttpUrlConfig.checkInfo, requestParams,

					new AsyncHttpResponseHandler() {
						@SuppressLint("NewApi")
						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								// Only a 200 response is parsed; the data object is read before
								// status is checked, so a reply without it lands in the
								// JSONException branch with the error toast.
								if (statusCode == 200) {
									JSONObject obj = new JSONObject(content);
									String info = obj.getString("info");
									int status = obj.getInt("status");
									JSONObject userObj = obj.getJSONObject("data");
									// 返回成功
									if (status == 1) {
										CacheUtil.positiontitle = userObj.getString("i_level_name");										
										// The cache is filled from values captured at submit time,
										// and profession and introduction are reset to empty.
										CacheUtil.userName = mSurNameStr;
										CacheUtil.birthday = mBirthdayTv.getText().toString();
										CacheUtil.profession = "";
										CacheUtil.introduce = "";
										CacheUtil.i_sex = mSexStr;
										//缓存到本地setting
										UserBean user = MyApplication.getInstance().getUserBean();
										user.setV_name(mSurNameStr);
										user.setD_birthday(CacheUtil.birthday);
										// Since i_sex now holds the label, the label match
										// decides; the UserBean stores it as 1 or 0.
										if (CacheUtil.i_sex.equals("1") || CacheUtil.i_sex.equals("男")) {
											user.setI_sex(1);
										} else {
											user.setI_sex(0);
										}
										MyApplication.getInstance().setUser(user);
										Intent it = new Intent(DoctorInfoActivity.this, DoctorAuthActivity.class);
										// REORDER_TO_FRONT brings an existing DoctorAuthActivity
										// in the task forward instead of stacking a new instance.
										it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										startActivity(it);
									} else if (status == 0) {
										Toast.makeText(getBaseContext(), info,
												Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getBaseContext(), "提交出错",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							Toast.makeText(getBaseContext(), "网络错误!",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
						}
					});
		}
	}


}
