/*
 * Shows the living-habits tab for one user: eating, drinking, smoking, sleep and daily exercise.
 * onCreateContentView checks the constructor's bean, then posts message 1 or 2. Message 1 fills
 * the views through setViewData and shows the content. Message 2 shows the retry view.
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

/**
 *生活习惯
 */

public class MyFriend_DETAIL_Fragment3 extends AbFragment {
	private View view;
	private Activity mActivity = null;

	/**
	 * These names match the illness-history tab; here txtIrritability shows eating habits, txthm
	 * drinking, txtLife smoking and transfusion daily exercise.
	 */
	private TextView txtIrritability,txthm,txtLife,transfusion,txti_sleep_state;
	private UserBean bean;

	public MyFriend_DETAIL_Fragment3(UserBean bean){
		this.bean=bean;
	}
	public MyFriend_DETAIL_Fragment3(){
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = this.getActivity();
		view = inflater.inflate(R.layout.lj_detail_fragment3, null);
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
		transfusion=(TextView)view.findViewById(R.id.transfusion);
		txti_sleep_state=(TextView)view.findViewById(R.id.txti_sleep_state);
	}
	/**
	 * 填充界面
	 * @param bean
	 */
	public void setViewData(UserBean bean){
		//饮食习惯
		if(bean.getI_eatinghabits()!=null){
			// Only null counts as absent in this tab, so an empty string shows the label with
			// nothing after it.
			txtIrritability.setText("饮食习惯："+bean.getI_eatinghabits());
		}else{
			txtIrritability.setText("饮食习惯：无");
		}
		//饮酒习惯
		if(bean.getI_drinking()!=null){
			txthm.setText("饮酒习惯："+bean.getI_drinking());
		}else{
			txthm.setText("饮酒习惯："+"无");	
		}
		//吸烟习惯
		if(bean.getI_smoke_state()!=null){
			// The daily cigarette count from getI_smoke_sum is appended with 支/日 whenever the
			// smoking state is non-null.
			txtLife.setText("吸烟习惯："+bean.getI_smoke_state()+"    "+bean.getI_smoke_sum()+"支/日");
		}else{
			txtLife.setText("吸烟习惯："+"无");
		}
		//睡眠
		if(bean.getI_sleep_state()!=null){
			// The sleep line has no label or fallback text; when the state is null the view keeps
			// whatever visibility the layout gives it.
			txti_sleep_state.setVisibility(View.VISIBLE);
			txti_sleep_state.setText(bean.getI_sleep_state());
		}
		//每日运动量
		if(bean.getI_movemen_state()!=null){
			transfusion.setText("每日运动量："+bean.getI_movemen_state());
		}else{
			transfusion.setText("每日运动量："+"无");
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
			// Same codes as the other detail tabs: 1 fills the views and shows the content, 2
			// shows the retry view.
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
