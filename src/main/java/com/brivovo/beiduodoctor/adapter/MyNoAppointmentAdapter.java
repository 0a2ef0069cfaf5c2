/*
 * Shows pending appointments as list rows and opens either a details screen or a summary dialog
 * for one of them. Each getView call inflates a new row from my_no_appointment_item and fills it
 * from the AppointmentInfo at that position. Tapping the head image starts
 * MyAppointmentDetailsActivity with the record as a Serializable extra. Tapping "check all" calls
 * showAppointmentDialog, which builds a new AppointmentDialog, fills its views and shows it. The
 * dialog and its view references are adapter fields, replaced each time a dialog opens. An
 * exception while binding is printed, and whatever convertView holds at that point is returned.
 */
package com.brivovo.beiduodoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivovo.beiduodoctor.MyAppointmentDetailsActivity;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.AppointmentInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.view.AppointmentDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 待预约主题页面 适配器
 */
public class MyNoAppointmentAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AppointmentInfo> list;
	private Handler handler;
	private TextView tv_date;
	private TextView tv_name;
	private TextView tv_old;
	private TextView tv_sex;
	private RadioButton rb_ok;
	private EditText et_need;
	
	private AppointmentDialog appointmentDialog;
	public MyNoAppointmentAdapter(Context context,
			ArrayList<AppointmentInfo> list) {
		this.context = context;
		this.list = list;
		
		// For what 1 the callback takes no action. It returns false for every message, so each
		// message then goes on to the Handler's own handleMessage.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					break;
				}
				return false;
			}
		});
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
		// The id is the position itself, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// A new row is inflated on every call and the recycled convertView is discarded.
			// Because the root is null, the layout's root LayoutParams are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_no_appointment_item, null);
			ImageView head = (ImageView) convertView.findViewById(R.id.head_img);
			final TextView tv_vipORtaocan = (TextView) convertView.findViewById(R.id.tv_vipORtaocan);
			TextView name = (TextView) convertView.findViewById(R.id.appoint_name); // 预约人姓名
			TextView old = (TextView) convertView.findViewById(R.id.appoint_old); // 预约人年龄
			TextView date = (TextView) convertView.findViewById(R.id.appoint_date); // 预约日期
			TextView tv_sex = (TextView) convertView.findViewById(R.id.tv_noappoient_sex); // 预约人性别
			TextView appointmentcontent = (TextView) convertView
					.findViewById(R.id.appoint_content); // 预约需求
			TextView checkall = (TextView) convertView.findViewById(R.id.check_all); // 查看全部
			name.setText(list.get(position).getCustomername());
			// Appending "" makes a String, so the CharSequence overload of setText runs. An int
			// passed directly would select setText(int), which looks up a string resource.
			old.setText(list.get(position).getOld() + "");
			date.setText(list.get(position).getDate());
			appointmentcontent.setText(list.get(position).getAppointmentcontent());
			// Only "0" gets the package label, and any other value gets VIP. A null value throws,
			// and the catch below leaves the remaining fields of the row unset.
			if (list.get(position).getIsfriend().equals("0")) {
				tv_vipORtaocan.setText("套餐预约");
				tv_vipORtaocan.setTextColor(R.color.orangered);
			}else{
				tv_vipORtaocan.setText("VIP服务预约");
				tv_vipORtaocan.setTextColor(R.color.blue);
			}
			// The label is set to GONE after either branch, so it is never visible in the row.
			tv_vipORtaocan.setVisibility(View.GONE);
			// "1" shows male and every other value shows female, including unexpected codes.
			if (list.get(position).getSex().equals("1")) {
				tv_sex.setText("男");
			} else {
				tv_sex.setText("女");
			}
			head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(context,
							MyAppointmentDetailsActivity.class);
					// The list is read when the click happens, not when the row is bound, so the
					// captured position picks whatever item is at that index at click time.
					it.putExtra("appintment", (Serializable) list.get(position));
					context.startActivity(it);
				}
			});
			checkall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showAppointmentDialog(list.get(position));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;

	}
	/**
	 * 处理医生预约后的弹出框
	 */
	private void showAppointmentDialog(AppointmentInfo info) {
		appointmentDialog = new AppointmentDialog(context);
		appointmentDialog.getAppointmentview();
		tv_name = appointmentDialog.getTv_name();
		tv_old = appointmentDialog.getTv_old();
		tv_sex = appointmentDialog.getTv_sex();
		tv_date = appointmentDialog.getTv_date();
		et_need = appointmentDialog.getEt_need();
		rb_ok = appointmentDialog.getRb_ok();
		rb_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				appointmentDialog.dismiss();
			}
		});
		tv_name.setText(info.getCustomername());
		tv_old.setText(info.getOld() + "");
		 // Only a null sex shows 未知. "1" shows male and any other value shows female.
		 if (info!=null&&info.getSex()!=null) {
			 if (info.getSex().equals("1")) {
				 tv_sex.setText("男");
			 } else {
				 tv_sex.setText("女");
			 }
		 }else{
			 tv_sex.setText("未知");
		 }
		tv_date.setText(info.getDate());
		et_need.setText(info.getAppointmentcontent());

		appointmentDialog.setCanceledOnTouchOutside(true);
		// 设置窗口的大小
		Window dialogWindow = appointmentDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The dialog is sized from the cached screen size, with the result truncated by the cast.
		// For a 1920x1080 screen it becomes 960 high and 864 wide.
		p.height = (int) (CacheUtil.phoneheight * 0.5); // 高度
		p.width = (int) (CacheUtil.phoneWidth * 0.8); // 宽度
		dialogWindow.setAttributes(p);
		appointmentDialog.show();

	}
}
