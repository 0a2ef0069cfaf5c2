/*
 * Builds a day-by-day schedule for one advice record received through the intent, then merges the
 * server's per-day replies into it. initData creates one row for each day from the start date up
 * to today, capped at the advice's duration, that has at least one tip due under that tip's cycle,
 * and then requests the replies. The reply callback matches server days to rows by date string,
 * updates completion values and notes, and posts to the Handler, which notifies the adapter that
 * initUI attaches to the same list.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.AdviceListDetailAdapter;
import com.brivovo.beiduodoctor.bean.AdviceDetailInfo;
import com.brivovo.beiduodoctor.bean.AdviceInfo;
import com.brivovo.beiduodoctor.bean.HealthTipInfo;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdviceDetailActivity extends BaseActivity{
	private ImageView iv_rightjiantou;
	private ListView listview;
	private ImageView backBtn;
	private TextView buyProductBtn;// 购买产品
	private TextView adviceTitle;// 建议标题
	private String info = "";
	
	// 数据
	private AdviceListDetailAdapter adapter;
	private ArrayList<AdviceDetailInfo> list = new ArrayList<AdviceDetailInfo>();
	private Handler handler;
	/**
	 * This extra is required, since initData reads it immediately and would fail on null.
	 */
	private AdviceInfo adviceInfo; // 从上界面传递过来的建议信息
	/**
	 * The number of days from the advice's start date to now, as computed by
	 * TimeUtil.getBetweenDays.
	 */
	private int listsize = 0;
	int type=1;
	int page=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_advice_detail);
		adviceInfo = (AdviceInfo) getIntent().getSerializableExtra("adviceinfo");
		
		// Code 1 redraws the list, 0 shows a network toast, and 5 sets flag 1 on every row and
		// redraws.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==1){
					adapter.notifyDataSetChanged();
				}
				else if(msg.what==0){
					Toast.makeText(getBaseContext(), "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5...",Toast.LENGTH_SHORT).show();
				}
				else if(msg.what==5){
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setFlag(1);
					adapter.notifyDataSetChanged();
				}
				}
				
				
				return false;
			}
		});
		
		// initData fills the list synchronously before initUI creates the adapter around it. The
		// reply request started in initData posts to the Handler, which uses the adapter.
		initData();
		initUI();
	}
	
	/*
	 * 初始化数据
	 */
	private void initData(){
		listsize = TimeUtil.getBetweenDays(TimeUtil.getStrTime(adviceInfo.getStartdate()));
		System.out.println("listsize------------>"+listsize);
		// theSmaller is the lesser of the elapsed days and the duration. For example, 10 days
		// elapsed with a 7-day duration gives 7, so offsets 7 down to 0 yield up to 8 days.
		int theSmaller=0;
		if(listsize<adviceInfo.getContinuedays()){
				theSmaller = listsize;
		}else{
			theSmaller = adviceInfo.getContinuedays();
		}
		
		
		//当前日期距离开始日期间隔天数>=设置的持续天数时，则将表格中的显示时间起止设置为持续时间
		for(int i=theSmaller;i>-1;i--){
			String dateText = TimeUtil.getDateAfterNDay(adviceInfo.getStartdate(), i); //指定的日期之后i天的日期
			System.out.println("\u65e5\u671f\u540e"+i+"\u5929\u7684\u65e5\u671f\u662f"+dateText);
			Date date = TimeUtil.getDateAfterNDayAsDate(adviceInfo.getStartdate(), i);
			Calendar c = Calendar.getInstance();  
			c.setTime(date); 
			int week = c.get(Calendar.DAY_OF_WEEK)-1; //通过日获得星期数（周一为1，周日为7）
			if(week==0){
				week=7;
			}
			// The day of the month, matched against the notify days of monthly tips.
			int day = c.get(Calendar.DATE) ;
			
			AdviceDetailInfo detail = new AdviceDetailInfo();
			ArrayList<HealthTipInfo> tiplist = new ArrayList<HealthTipInfo>();
			
			for (int j = 0; j < adviceInfo.getAdvicelist().size(); j++) {
				// A fresh tip object is built per day, so a completion value set for one day's row
				// does not show up on another day's row.
				HealthTipInfo tip = new HealthTipInfo();
				tip.setTipid(adviceInfo.getAdvicelist().get(j).getTipid());
				tip.setSuggestid(adviceInfo.getAdvicelist().get(j).getSuggestid());
				tip.setTipcontent(adviceInfo.getAdvicelist().get(j).getTipcontent());
				tip.setNotifyday(adviceInfo.getAdvicelist().get(j).getNotifyday());
				tip.setIsok(0);
				tip.setNotifycycle(adviceInfo.getAdvicelist().get(j).getNotifycycle());

				// A cycle value that is not numeric throws NumberFormatException here.
				int cycle = Integer.parseInt(adviceInfo.getAdvicelist().get(j).getNotifycycle());
				String[] notifydays = adviceInfo.getAdvicelist().get(j).getNotifyday().split(",");

				// Cycle 1 adds the tip every day. Cycle 7 matches the weekday number against the
				// comma list, so "1,3" means Monday and Wednesday. Cycle 30 matches the day of the
				// month. Any other cycle adds nothing, and a value repeated in the list adds the
				// tip once per occurrence.
				if(cycle==1){
					tiplist.add(tip);
				} else if(cycle==7){
					for (int k = 0; k < notifydays.length; k++) {
						if(notifydays[k].equals(week+"")){
							tiplist.add(tip);
						}
					}
				}else if(cycle==30){
					for (int k = 0; k < notifydays.length; k++) {
						if(notifydays[k].equals(day+"")){
							tiplist.add(tip);
						}
					}
				}
				
			}
				// Days with no tip due are skipped entirely, so the list holds no row for them.
				if(tiplist.size()>0){
					// This date string is the key that the reply merge compares against.
					detail.setDate(dateText);
					detail.setTiplist(tiplist);
					detail.setCustomernote(null);
					detail.setDoctornote(null);
					detail.setSuggestid(adviceInfo.getAdviceid());
					detail.setCustomerid(adviceInfo.getUserid());
					// Flag 0 marks a row that has not yet been through the reply merge.
					detail.setFlag(0);
					list.add(detail);
				}
			
		}
		gettips_reply(1);
	}
	
	private void initUI(){
		iv_rightjiantou = (ImageView) findViewById(R.id.iv_rightjiantou);
		listview = (ListView) findViewById(R.id.advice_detail_listview);
		buyProductBtn = (TextView) findViewById(R.id.buy_product_btn);
		adviceTitle = (TextView) findViewById(R.id.advice_title);
		adviceTitle.setText(adviceInfo.getAdvicetitle());
		backBtn = (ImageView) findViewById(R.id.back_btn);
		
		// 建议详情列表
		adapter = new AdviceListDetailAdapter(this, list);
		listview.setAdapter(adapter);
		// 右箭头：查看建议详情
		iv_rightjiantou.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent it = new Intent(MyAdviceDetailActivity.this,adviceXiangqing.class );
						it.putExtra("adviceinfo", adviceInfo);
						startActivity(it);
					}
				});
	
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		buyProductBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MyAdviceDetailActivity.this, BuyProductDetailActivity.class);
				it.putExtra("suggestid", adviceInfo.getAdviceid());
				
				startActivity(it);
			}
		});
	}

	//这是获取建议回复
	@SuppressLint("NewApi") 
	private void gettips_reply(int mypage) {
		
						RequestParams params = new RequestParams();
						params.put("v_suggest_id", adviceInfo.getAdviceid());
						params.put("p", mypage + "");
						YzyHttpClient.get(MyAdviceDetailActivity.this,
								HttpUrlConfig.gettips_reply, params,
								new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode,
											Header[] header, byte[] bContent) {
										if (statusCode == 200) {

											String content;
											try {
												content = new String(
														bContent, "UTF-8");
												JSONObject obj = new JSONObject(
														content);

												info = obj.getString("info");
												if (obj.getInt("status") == 1) {
													// The data field must be non-empty and not the
													// literal text "null" before it is read as an array;
													// otherwise nothing is posted.
													if (!obj.getString("data").isEmpty()&& !obj.getString("data").equals("")&& !obj.getString("data").equals("null")) {
														JSONArray datalist= obj.getJSONArray("data");
														
														if (type == 1) {
															page = 2;
														}
														// An empty reply array posts 5, which marks every
														// row with flag 1.
														if (datalist.length() == 0) {
															handler.sendEmptyMessage(5);
														} else {
															if (type == 2) {
																page++;
															}
															for (int i = 0; i < datalist.length(); i++) {
																JSONObject datajb = datalist.getJSONObject(i);
																String tipdate = datajb.getString("d_date");
																// Each server day is compared with every row after
																// converting its date with TimeUtil.getStrTime.
																for (int j = 0; j < list.size(); j++) {
																	if(TimeUtil.getStrTime(tipdate).equals(list.get(j).getDate())){
																		JSONArray tiplist = datajb.getJSONArray("tips");
																		// Server tips are matched to the row's tips by index
																		// g, so the server order must follow the row's tip
																		// order. An index past the row's tip list throws
																		// IndexOutOfBoundsException, which neither catch
																		// clause handles.
																		for (int g = 0; g < tiplist.length(); g++) {
																			JSONObject tipjb = tiplist.getJSONObject(g);
																			// The literal "null" sets completion to 0; a missing
																			// i_is_ok key makes getString throw a JSONException.
																			if (!tipjb.getString("i_is_ok").equals("null")&&tipjb.getString("i_is_ok")!=null) {
																				list.get(j).getTiplist().get(g).setIsok(tipjb.getInt("i_is_ok"));
																			} else {
																				list.get(j).getTiplist().get(g).setIsok(0);
																			}
																		}
																		JSONArray replylist = datajb.getJSONArray("reply");
																		// Only the first reply object is read; an empty reply
																		// array (no reply written yet) leaves the notes unset.
																		JSONObject replyjb = replylist.optJSONObject(0);
																		if (replyjb != null) {
																			list.get(j).setCustomernote(replyjb.getString("v_user_content"));
																			list.get(j).setDoctornote(replyjb.getString("d_doctor_content"));
																		}
																	}
																	// This sits inside the row loop but outside the date
																	// match, so every row visited gets flag 1, not only
																	// the matched ones.
																	list.get(j).setFlag(1);
																}
															}
															handler.sendEmptyMessage(1);
														}
													}
												} else {
													// A status other than 1 shows the network toast.
													handler.sendEmptyMessage(0);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}

										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] header, byte[] bContent,
											Throwable error) {
										handler.sendEmptyMessage(0);
									}

									@Override
									public void onFinish() {
										super.onFinish();
									}

								});
					}
	
}
