/*
 * Shows a tab with mental state, family history, current illness and a single vital-signs line for
 * one user. The bean passed to the constructor decides the path in onCreateContentView. Message 1
 * fills the views through setViewData and shows the content. Message 2 shows the retry view.
 */
package com.brivovo.beiduodoctor.friend;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlevel.frament.AbFragment;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.UserBean;

public class MyFriend_DETAIL_Fragment4 extends AbFragment {

	private View view;
	private Activity mActivity = null;

	private TextView txtIrritability,txthm,txtLife,txfor;
	private UserBean bean;

	public MyFriend_DETAIL_Fragment4(UserBean bean){
		this.bean=bean;
	}
	public MyFriend_DETAIL_Fragment4(){
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = this.getActivity();
		view = inflater.inflate(R.layout.lj_detail_fragment4, null);
		initview();
		if(bean!=null){
			handler.sendEmptyMessage(1);
		}else{
			handler.sendEmptyMessage(2);
		}

		return view;
	}
	/**
	 * 初始化
	 */
	public void initview(){
		txtIrritability=(TextView)view.findViewById(R.id.txtIrritability);
		txthm=(TextView)view.findViewById(R.id.txthm);
		txtLife=(TextView)view.findViewById(R.id.txtLife);
		txfor=(TextView)view.findViewById(R.id.txfor);	
	}
	/**
	 * 填充界面
	 * @param bean
	 */
	public void setViewData(UserBean bean){
		//精神状况
		if(bean.getI_mental_state()!=null){
			// Only null counts as absent; family history falls back to 未知 (unknown), while the
			// other two fall back to 无.
			txtIrritability.setText("精神状况："+bean.getI_mental_state());
		}else{
			txtIrritability.setText("精神状况："+"无");
		}
		//家庭史
		if(bean.getI_family_state()!=null){
			txthm.setText("家庭史："+bean.getI_family_state());
		}else{
			txthm.setText("家庭史："+"未知");	
		}
		//现病史
		if(bean.getI_now_medicalhistory()!=null){
			txtLife.setText("现病史："+bean.getI_now_medicalhistory());
		}else{
			txtLife.setText("现病史："+"无");
		}
		//体温、脉搏、呼吸、血压
		String txfordata="";
		// Vital signs are joined in the order T, P, R, BP, each after two spaces except
		// temperature. For T 36.5 and P 72 with R and BP null, the line reads "T36.5'C  P72次/分".
		// When T is null, the line starts with the two spaces of the first present value.
		if(bean.getI_t()!=null){
			txfordata=txfordata+"T"+bean.getI_t()+"'C";
		}
		if(bean.getI_p()!=null){
			txfordata=txfordata+"  "+"P"+bean.getI_p()+"次/分";
		}
		if(bean.getI_r()!=null){
			txfordata=txfordata+"  "+"R"+bean.getI_r()+"次/分";
		}
		if(bean.getI_bp()!=null){
			txfordata=txfordata+"  "+"BP"+bean.getI_bp()+"/mmhg";
		}	
		// The line is made visible only when at least one sign is present; with all four null,
		// txfor keeps its layout visibility and text.
		if(bean.getI_t()!=null || bean.getI_p()!=null ||  bean.getI_r()!=null ||  bean.getI_bp()!=null){
			txfor.setVisibility(View.VISIBLE);
			txfor.setText(txfordata);
		}
	}
	@Override
	public void setResource() {
		setLoadDrawable(R.drawable.lj_ic_load);
		setLoadMessage("正在查询,请稍候");
		setRefreshDrawable(R.drawable.lj_ic_refresh);
		setRefreshMessage("请求出错，请重试");
	}
	//1：显示数据，2：显示重试界面
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Message 2 is sent only when no bean was given, as with the no-argument constructor.
			if(msg.what==1){
				setViewData(bean);
				showContentView();
			}else if(msg.what==2){
				showRefreshView();
			}
			return true;
		}
	});
}
