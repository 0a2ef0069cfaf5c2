/*
 * Fills the recommended-user list, reusing row views through a ViewHolder kept in each view's tag.
 * Each row shows the name and an avatar chosen by sex, plus a sex-and-age line. It also shows
 * profession and region with fallback texts, and an invite label whose text and color depend on
 * v_invited and v_isfriend. Tapping an uninvited label asks for confirmation, then marks the label
 * as invited and calls ArchivesActivity.addMyFriend with that user's id. Tapping the avatar opens
 * ArchivesActivity with the user as a Serializable extra. No exception is caught here, so a null
 * field read with equals propagates out of getView.
 */
package com.brivovo.beiduodoctor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.beiduodoctor.ArchivesActivity;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.userInfo;
import com.brivovo.beiduodoctor.util.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的推荐页面，推荐用户列表的适配器
 */
public class MyRecommendAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<userInfo> list;
	/**
	 * A single field is shared by every row and by the invite callback. Each getView overwrites
	 * it, so it refers to the holder of the most recently bound or clicked row.
	 */
	private ViewHolder holder = null;

	public MyRecommendAdapter(Context context, ArrayList<userInfo> list) {
		this.context = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 若convertView为null,则加载布局，同时对ViewHolder进行初始化，并完成findeViewById操作
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_recommend_user_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.area = (TextView) convertView.findViewById(R.id.tv_user_area);
			holder.sex = (TextView) convertView.findViewById(R.id.tv_user_sex);
			holder.trade = (TextView) convertView
					.findViewById(R.id.tv_user_trade);
			holder.invite = (TextView) convertView.findViewById(R.id.tv_invite);
			holder.iv_recommend_head = (ImageView) convertView
					.findViewById(R.id.iv_user);
			convertView.setTag(holder);
		} else {
			// 若convertView不为null，则直接通过调用getTag()取得ViewHolder，以避免重复的初始化，findViewById操作，达到复用的目的。
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getV_name());
		String sex =  "";
		// String.valueOf turns a null birthday into "null", which the check below
		// treats as unknown.
		String birthday = String.valueOf(list.get(position).getD_birthday());
		//设置头像,判断性别
		if (list.get(position).getI_sex().equals("0")) {
			sex = "女   ";
			holder.iv_recommend_head.setBackgroundResource(R.drawable.girl);
		}else{
			sex = "男   ";
			holder.iv_recommend_head.setBackgroundResource(R.drawable.boy);
		}
		String txt = sex;
		if (!birthday.equals("")&&!birthday.equals("null")) {
			// The birthday must be numeric, or parseLong throws. For a female aged 25 the line
			// reads "女    25岁", three spaces from sex plus one more.
			String birthdayTime = TimeUtil.TimeStamp2Date(Long.parseLong(birthday),"yyyy-MM-dd HH:mm:ss");
			int years =TimeUtil.getAgeByBirthday(birthdayTime);
			String age = String.valueOf(years);
			txt+=" "+age+"岁";
			holder.sex.setText(txt);
		} else {
			String age = "年龄未知";
			txt+=" "+age;
			holder.sex.setText(txt);
		}
		
		String  i_profession = list.get(position).getI_profession();
		// An empty or "null" profession shows 行业未知. A null value throws rather than using the
		// fallback.
		if (i_profession.equals("")||i_profession.equals("null")) {
			holder.trade.setText("行业未知");
		}else{
			holder.trade.setText(i_profession);
		}
		String  i_market = list.get(position).getI_market();
		if (i_market.equals("")||i_market.equals("null")) {
			holder.area.setText("地区未知");
		}else{
		holder.area.setText(i_market);
		}
		String invited = list.get(position).getV_invited();
		String isFriend = list.get(position).getV_isfriend();
		// A row counts as invited if v_invited parses to more than 0 or v_isfriend is "1"; a
		// non-numeric v_invited, such as "null", counts as not invited.
		if (invited != null && invited.matches("\\d+") && Integer.valueOf(invited) > 0 || isFriend != null && isFriend.equals("1")) {
			holder.invite.setText("已邀请");
			holder.invite.setTextColor(context.getResources().getColor(
					R.color.black));
		} else {
			holder.invite.setText("邀请");
			holder.invite.setTextColor(context.getResources().getColor(
					R.color.dialog_tiltle_blue));
		}
		holder.invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The invite state is read again at click time from the list, not from what was
				// shown when the row was bound.
				String invited = list.get(position).getV_invited();
				String isFriend = list.get(position).getV_isfriend();
				// When the user is already invited, the tap does nothing.
				if ((invited != null && invited.matches("\\d+") && Integer.valueOf(invited) > 0) || (isFriend != null && isFriend.equals("1"))) {// 已邀请，不可再次发送请求
				} else {// 还可以发送请求
					final AlertDialog.Builder my_ADialog = new AlertDialog.Builder(
							context);
					my_ADialog.setTitle("邀请");
					my_ADialog.setMessage("是否邀请成为好友？");
					my_ADialog.setPositiveButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// v is the tapped tv_invite itself, and View.findViewById
									// returns the view when its own id matches, so the label
									// changed is the tapped one. The list entry is not updated
									// here, so a later rebind shows the state from v_invited and
									// v_isfriend.
									holder = new ViewHolder();
									holder.invite = (TextView) v
											.findViewById(R.id.tv_invite);
									holder.invite.setText("已邀请");
									holder.invite.setTextColor(context
											.getResources().getColor(
													R.color.black));
									// 添加好友
									ArchivesActivity.addMyFriend(list.get(
											position).getV_user_id(), context);
								}
							});
					// The negative button has an empty listener, so the dialog just closes.
					my_ADialog.setNegativeButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					my_ADialog.show();
				}
			}
		});
		holder.iv_recommend_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看存档
				Intent it = new Intent(context, ArchivesActivity.class);
				// The userInfo is passed under "recommendInfo". The cast requires it to be
				// Serializable at run time.
				it.putExtra("recommendInfo", (Serializable) list.get(position));
				context.startActivity(it);
			}
		});

		return convertView;
	}

	// 创建ViewHolder
	public class ViewHolder {
		TextView name;
		TextView trade;
		TextView area;
		TextView sex;
		TextView invite;
		ImageView iv_recommend_head;
	}

}
