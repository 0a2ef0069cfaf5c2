/*
 * Shows the illness-history tab for one user: allergies, harmful-substance exposure, life in an
 * epidemic area and blood transfusions. The bean passed to the constructor is the only data
 * source. onCreateContentView inflates the layout and looks up the four text views, then posts
 * message 1 when a bean exists or message 2 when it does not. The handler later runs setViewData
 * and switches the base class to its content view, or shows the retry view instead.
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
import com.brivovo.beiduodoctor.util.TimeUtil;

/**
 *疾病史
 */

public class MyFriend_DETAIL_Fragment2 extends AbFragment {
	/**
	 * Root of the inflated layout; initview looks up the text views in it, so it must be set
	 * first.
	 */
	private View view;
	private Activity mActivity = null;

	private TextView txtIrritability,txthm,txtLife,transfusion;
	private UserBean bean;

	public MyFriend_DETAIL_Fragment2(UserBean bean){
		this.bean=bean;
	}
	public MyFriend_DETAIL_Fragment2(){
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = this.getActivity();
		view = inflater.inflate(R.layout.lj_detail_fragment2, null);
		initview();
		// Posting the message instead of handling it inline means setViewData and the view switch
		// run on a later pass of the handler's looper, after this method has returned the view.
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
	}
	/**
	 * 填充界面
	 * @param bean
	 */
	public void setViewData(UserBean bean){
		//过敏史
		if(bean.getI_irritability()!=null && !bean.getI_irritability().equals("")){
			// Null and empty strings both count as absent here and in the other three sections,
			// which then show 无 (none).
			txtIrritability.setText("过敏史："+bean.getI_irritability());
		}else{
			txtIrritability.setText("过敏史：无");
		}
		//有害物接触
		if(bean.getI_hm_name()!=null && !bean.getI_hm_name().equals("")){
			if(bean.getI_hm_time()!=null && !bean.getI_hm_time().equals("")){
				// The time string is converted by MyFriend_Activity.getdate and appended after
				// five spaces; without a time only the substance name is shown.
				String time = MyFriend_Activity.getdate(bean.getI_hm_time());
				txthm.setText("有害物接触史："+bean.getI_hm_name()+"     "+time);
			}else{
				txthm.setText("有害物接触史："+bean.getI_hm_name());
			}
		}else{
			txthm.setText("有害物接触史："+"无");	
		}
		//疫区生活史
		if(bean.getI_lfie_status()!=null && !bean.getI_lfie_status().equals("")){
			if(bean.getI_life_time()!=null && !bean.getI_life_time().equals("")){
				//转时间
				String time = MyFriend_Activity.getdate(bean.getI_life_time());
				txtLife.setText("疫区生活史："+bean.getI_lfie_status()+"      "+time);
			}else{
				txtLife.setText("疫区生活史："+bean.getI_lfie_status()+"     ");
			}
		}else{
			txtLife.setText("疫区生活史："+"无");
		}
		//输血史
		if(bean.getI_transfusion_sum()!=null && !bean.getI_transfusion_sum().equals("")){	
			if(bean.getI_transfusion_time()!=null && !bean.getI_transfusion_time().equals("")){
				// The time is parsed as a long timestamp and formatted as a four-digit year, shown
				// with 年. A value that is not a valid long makes Long.parseLong throw. With sum
				// "200", cause "surgery" and no time, the other branch gives "输血史：有    200ml
				// surgery".
				String dating = TimeUtil.TimeStamp2Date(Long.parseLong(bean.getI_transfusion_time()), "yyyy");
				// The cause is only null-checked, so an empty cause leaves just the trailing
				// spaces.
				if(bean.getI_transfusion_cause()!=null){
					transfusion.setText("输血史：有    " +dating+"年   "+bean.getI_transfusion_sum()+"ml"+"  "+bean.getI_transfusion_cause());
				}else{
					transfusion.setText("输血史：有    " +dating+"年   "+bean.getI_transfusion_sum()+"ml"+"  ");				
				}			
			}else{	
				if(bean.getI_transfusion_cause()!=null){
					transfusion.setText("输血史：有    " +bean.getI_transfusion_sum()+"ml"+"  "+bean.getI_transfusion_cause());	
				}else{
					transfusion.setText("输血史：有    " +bean.getI_transfusion_sum()+"ml"+"  ");
				}
			}
		}else{
			transfusion.setText("输血史：无");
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
			// Code 1 needs a non-null bean, which onCreateContentView ensures before sending it;
			// any other code is ignored but still reported as handled.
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
