/*
 * Binds a list of users to patient rows showing name, age, sex with a matching avatar background,
 * and appointment count. Rows are recycled through a ViewHolder stored as each view's tag. All
 * binding runs inside one try block, so a failure prints its stack trace and the row is returned
 * bound only up to the failing step.
 */
package com.brivovo.beiduodoctor.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.util.AnimateFirstDisplayListener;
import com.brivovo.beiduodoctor.util.TimeUtil;

import java.util.List;

/**
 * 病人信息
 */
public class MyFriend_INFO_Adapter  extends BaseAdapter {
	 private ImageLoadingListener listener=new AnimateFirstDisplayListener();
	private List<UserBean> mList;
	private Context mContext;
	public MyFriend_INFO_Adapter(Context context, List<UserBean> mList) {
		super();
		this.mContext = context;
		this.mList = mList;
	}

	public int getCount() {
		// A null list counts as empty; getItem has no such guard and needs a valid position in a
		// non-null list.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// Positions double as ids, so a given id refers to whatever user is at that position after
		// the list changes.
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
		ViewHolder holder = null;
		// A recycled row already carries its holder in the tag, so view lookups happen only when a
		// new row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lj_item_infofriend, parent, false);
			holder = new ViewHolder();		
			//头像
			holder.itemsIcon=(ImageView)convertView.findViewById(R.id.itemsIcon);
			//名称
			holder.itemsName =(TextView)convertView.findViewById(R.id.itemsName);
			//年龄
			holder.itemsAge=(TextView)convertView.findViewById(R.id.itemsAge);
			//性别
			holder.itemsSex=(TextView)convertView.findViewById(R.id.itemsSex);
			//时间
			holder.itemsdateti=(TextView)convertView.findViewById(R.id.dateti);
			//预约数目
			holder.dting_num=(TextView)convertView.findViewById(R.id.dting_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		UserBean user=mList.get(position);
		holder.itemsName.setText(user.getV_name());
		// Concatenating with "" turns a null birthday into the string "null", which is why that
		// text is checked along with the empty string.
		String birthday=""+user.getD_birthday();
			if(!birthday.equals("") && !birthday.equals("null")){
				// The birthday is a millisecond-style timestamp string; it is formatted to a date
				// string and passed to getAgeByBirthday for the displayed age.
				String time = TimeUtil
						.TimeStamp2Date(Long.parseLong(birthday),
								"yyyy-MM-dd HH:mm:ss");
				int birthdaytxt = TimeUtil.getAgeByBirthday(time);
				holder.itemsAge.setText(birthdaytxt+"");
			}else{
				holder.itemsAge.setText("未知");
				}
	
		// Only sex code 1 is shown as male with the boy background; every other value, including
		// 0, shows female with the girl background.
		if(user.getI_sex()==1){
			holder.itemsSex.setText("男");
			holder.itemsIcon.setBackgroundResource(R.drawable.boy);
		}else{
			holder.itemsSex.setText("女");
			holder.itemsIcon.setBackgroundResource(R.drawable.girl);
		}
		// A null appointment count is displayed as 0.
		if(user.getDtingnum()!=null){
			holder.dting_num.setText("已预约："+user.getDtingnum()+"次");
		}else{
			holder.dting_num.setText("已预约：0"+"次");
		}
	
	}catch(Exception e){
		// For example, a birthday that is not a valid long makes Long.parseLong throw. Sex and
		// count are then not set, so those fields keep the values from the row's previous binding
		// or from the layout.
		e.printStackTrace();
	}
		return convertView;
	}

	static class ViewHolder {
		ImageView itemsIcon;
		TextView  itemsName,itemsAge,itemsSex,itemsdateti,dting_num;
	}
}
