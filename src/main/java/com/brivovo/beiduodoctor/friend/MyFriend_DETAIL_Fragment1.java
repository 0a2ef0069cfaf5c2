/*
 * Fills a read-only basic-profile page from the UserBean handed to the constructor.
 * onCreateContentView inflates the layout, binds every view in initview and posts a message. The
 * handler then fills the views and switches AbFragment to its content state, or to its refresh
 * state when no bean was given. setResource supplies the icons and texts AbFragment shows for its
 * loading and refresh states.
 */
package com.brivovo.beiduodoctor.friend;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevel.frament.AbFragment;
import com.google.gson.Gson;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.ConsultInfo;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.util.TimeUtil;

public class MyFriend_DETAIL_Fragment1 extends AbFragment{
	private TextView txtname,txtphone,txtSex,txtAge,olDting,newDting,txthail,txtnation,txtAddress,txtHeight,txtWeight,txtVocation,txtIsjob,txtMarriage,txthealth;
	private View view;
	private  Activity mActivity = null;
	private UserBean bean;
	private ImageView  itemsIcon;
	public MyFriend_DETAIL_Fragment1(UserBean bean){
		this.bean=bean;
		
	}
	/**
	 * With this constructor bean stays null, so the page shows the refresh view instead of data.
	 */
	public MyFriend_DETAIL_Fragment1(){
	}
	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		view=inflater.inflate(R.layout.lj_detail_fragment1, null);
		initview();
		// The message is handled after this method returns the view, so the text is set on views
		// that are already bound.
		if(bean!=null){
		    handler.sendEmptyMessage(1);
		}else{
		    handler.sendEmptyMessage(2);
		}
		return view;
	}
	public void initview(){
		txtname=(TextView)view.findViewById(R.id.txtname);
		txtphone=(TextView)view.findViewById(R.id.txtphone);
		txtSex=(TextView)view.findViewById(R.id.txtSex);
		txtAge=(TextView)view.findViewById(R.id.txtAge);
		olDting=(TextView)view.findViewById(R.id.olDting);
		newDting=(TextView)view.findViewById(R.id.newDting);
		txthail=(TextView)view.findViewById(R.id.txthail);
		txtnation=(TextView)view.findViewById(R.id.txtnation);
		txtAddress=(TextView)view.findViewById(R.id.txtAddress);
		txtHeight=(TextView)view.findViewById(R.id.txtHeight);
		txtWeight=(TextView)view.findViewById(R.id.txtWeight);
		txtVocation=(TextView)view.findViewById(R.id.txtVocation);
		txtIsjob=(TextView)view.findViewById(R.id.txtIsjob);
		txtMarriage=(TextView)view.findViewById(R.id.txtMarriage);
		txthealth=(TextView)view.findViewById(R.id.txthealth);
		itemsIcon=(ImageView)view.findViewById(R.id.itemsIcon);
		
	}
	private String fanl="网络较慢，请检查网络状况是否良好！";
	private ConsultInfo consult;
	private Gson gson;
	private Dialog progressDialog;
	private Handler handler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {     
				setViewData(bean);
				showContentView();
			} else if(msg.what == 2){				
				showRefreshView();
			}
			return true;
		}
	});
	public void setViewData(UserBean bean){
		txtname.setText(bean.getV_name());
		txtphone.setText(bean.getV_phone());
		// Only 1 picks the first label and the boy icon. Any other value, such as 0 or 2, picks
		// the second label and the girl icon.
		if(bean.getI_sex()==1){
			txtSex.setText("男");
			itemsIcon.setBackgroundResource(R.drawable.boy);
		}else{
			txtSex.setText("女");
			itemsIcon.setBackgroundResource(R.drawable.girl);
		}	
		// Concatenating with "" turns a null birthday into "null", which shows the unknown label.
		// Otherwise the value is read as a millisecond-style timestamp, formatted as a date string
		// and turned into an age.
		String birthday=bean.getD_birthday()+"";
		if(birthday.equals("")||birthday.equals("null")){
			txtAge.setText("未知");
		}else{
			String time=TimeUtil.TimeStamp2Date(Long.parseLong(birthday), "yyyy-MM-dd HH:mm:ss");
			int birthdaytxt=TimeUtil.getAgeByBirthday(time); 
			txtAge.setText(birthdaytxt+"岁");
		}
		// A null count is shown as 0.
		if(bean.getDtingnum()!=null){
		   olDting.setText("已预约："+bean.getDtingnum()+"次");
		}else{
		   olDting.setText("已预约：0次");
		}
		// Both null and empty dates show the no-appointment text. Only a real value is formatted
		// through MyFriend_Activity.getdate.
		if(bean.getDtingdate()!=null&&!bean.getDtingdate().equals("")){
        	String time=MyFriend_Activity.getdate(bean.getDtingdate());
		    newDting.setText("最近一次预约："+time);
		}else{
		    newDting.setText("最近没有预约");
		}      
		// These two lines are fixed text and are not read from bean, as is the spouse-health line
		// at the end.
		txthail.setText("籍贯：湖南");
		txtnation.setText("民族：汉族");
		if(bean.getV_address()!=null){	
		    txtAddress.setText("现住址："+bean.getV_address());
		}else{
			txtAddress.setText("现住址：未知");
		}	
		if(bean.getI_height()!=null){	
		   txtHeight.setText("身高："+bean.getI_height()+"CM");
		}else{
		   txtHeight.setText("身高：未知");
		}	
		if(bean.getI_weight()!=null){	
		   txtWeight.setText("体重："+bean.getI_weight()+"KG");
		}else{
		   txtWeight.setText("体重：未知");
		}	
		if(bean.getI_vocation()!=null){	
		   txtVocation.setText("职业："+bean.getI_vocation());
		}else{
		   txtVocation.setText("职业：未知");
		}
		// Codes "1" and "2" each get their own label, and any other non-null code falls to the
		// third label. A null code shows the unknown label. The marriage field below follows the
		// same pattern.
		if(bean.getI_isjob()!=null){	
		   if(bean.getI_isjob().equals("1")){
			   txtIsjob.setText("在职情况：在职");
		   }else if(bean.getI_isjob().equals("2")){
			   txtIsjob.setText("在职情况：离休");
		   }else{
			   txtIsjob.setText("在职情况：退休");
		   }
		}else{
		   txtIsjob.setText("在职情况：未知");
		}	
		if(bean.getI_marriage()!=null){	
		   if(bean.getI_marriage().equals("1")){
		       txtMarriage.setText("婚姻状况：已婚");
		   }else if(bean.getI_marriage().equals("2")){
			   txtMarriage.setText("婚姻状况：保密");
		   }else{
			   txtMarriage.setText("婚姻状况：未婚");
		   }
		}else{
		   txtMarriage.setText("婚姻状况：未知");
		}
	
	    txthealth.setText("配偶健康状况：良好");
	}
	/**
	 * AbFragment displays these for its loading and error states. The refresh state is the one
	 * shown when bean is null.
	 */
	@Override
	public void setResource() {
		// 对于的资源ID,不需要加载的View可以不用设置
		setLoadDrawable(R.drawable.lj_ic_load);
		setLoadMessage("正在查询,请稍候");
		setRefreshDrawable(R.drawable.lj_ic_refresh);
		setRefreshMessage("请求出错，请重试");
	}
}
