/*
 * Lets the user choose how often a reminder repeats: daily, weekly on chosen weekdays, or monthly
 * on chosen days 1–30. The screen is pre-filled from the notifycycle and notifyday intent extras.
 * The selected mode lives in the shared static CacheUtil.currentRadioFlag (0 day, 1 week, 2
 * month). The radio listeners update it and the done button reads it to build the result. The
 * result is returned with code 101 as position, cycle (1, 7 or 30) and a comma-joined list of day
 * numbers.
 */
package com.brivovo.beiduodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivovo.beiduodoctor.http.CacheUtil;

public class RemindSettingActivity extends BaseActivity {
	private ImageView  iv_back;
	private RadioButton radioDayBtn,radioMonthBtn,radioWeekBtn;
	private CheckBox[]  weekCheckBox;
	private CheckBox[]  monthCheckBox;
	private TextView sucBtn;
	private  int currentRadioFlag;//当前选中的RadioButton的标识，一共三种，0日，1周，2月
	private int position;
	private String notifyday,notifycycle;
	private String adviceTipContent;
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_setting);
		// The caller's list position is passed back unchanged in the result, so the caller knows
		// which item was edited; it defaults to 0.
		position = getIntent().getIntExtra("position", 0);
		notifyday=getIntent().getStringExtra("notifyday");
		notifycycle=getIntent().getStringExtra("notifycycle");
		initUI();
	}
	
	private void initUI(){
		iv_back = (ImageView)findViewById(R.id.back_btn);
		radioDayBtn = (RadioButton)findViewById(R.id.radiobutton_day);
		radioMonthBtn = (RadioButton)findViewById(R.id.radiobutton_month);
		radioWeekBtn = (RadioButton)findViewById(R.id.radiobutton_week);
		sucBtn = (TextView)findViewById(R.id.remind_success);
		
		//返回按钮
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		weekCheckBox = new CheckBox[7];
		monthCheckBox = new CheckBox[30];
		for(int i=0;i<7;i++){
			// Lookup by offset from week1 and month1 only works if the seven week ids and thirty
			// month ids are consecutive in R.
			weekCheckBox[i]=(CheckBox)findViewById(R.id.week1+i);
		}
		for(int i=0;i<30;i++){
			monthCheckBox[i]=(CheckBox)findViewById(R.id.month1+i);
		}
		//根据notifycycle（提醒周期）,notifyday（提醒日期）来进行初始化数据
		CacheUtil.currentRadioFlag = notifycycle.equals("7") ? 1 : notifycycle.equals("30") ? 2 : 0;
		if(notifycycle.equals("7")){
			radioWeekBtn.setChecked(true);
			radioDayBtn.setChecked(false);
			radioMonthBtn.setChecked(false);
			// For example, "1,3," splits to ["1","3"], because split drops trailing empty strings.
			// Blank entries are skipped, and day 3 ticks index 2. Days must be 1–7 here and 1–30
			// for the monthly case.
			String[] days=notifyday.split(",");
			for(int i=0;i<days.length;i++){
				if(!days[i].equals("")){
					int day=Integer.parseInt(days[i]);
					weekCheckBox[day-1].setChecked(true);
				}
			}
			setMonthCheckable(false);
		}else if(notifycycle.equals("30")){
			radioWeekBtn.setChecked(false);
			radioDayBtn.setChecked(false);
			radioMonthBtn.setChecked(true);
			String[] days=notifyday.split(",");
			for(int i=0;i<days.length;i++){
				if(!days[i].equals("")){
					int day=Integer.parseInt(days[i]);
					monthCheckBox[day-1].setChecked(true);
				}
			}
			setWeekCheckable(false);
		}
		
		sucBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int notifycycle=0;
				StringBuilder sb = new StringBuilder();
				// The cycle sent back follows the shared flag, which starts from the tip's cycle.
				if(CacheUtil.currentRadioFlag==0){
					notifycycle=1;
					sb.append("1");
				}else if(CacheUtil.currentRadioFlag==1){
					notifycycle=7;
					for(int i=0;i<7;i++){
						if(weekCheckBox[i].isChecked()==true){
							// Each ticked box adds its 1-based number and a comma. For example,
							// boxes 1 and 3 give "1,3,", with a trailing comma.
							sb.append((i+1)+",");
						}
					}
				}else if(CacheUtil.currentRadioFlag==2){
					notifycycle=30;
					for(int i=0;i<30;i++){
						if(monthCheckBox[i].isChecked()==true){
							sb.append((i+1)+",");
						}
					}
				}
				Intent it = new Intent(RemindSettingActivity.this,AddAdviceActivity2.class);
				System.out.println("---ppppp--"+position);
				it.putExtra("position", position);
				it.putExtra("notify_cycle", notifycycle);
				it.putExtra("notify_day", sb.toString());
				it.putExtra("advice_tip_content", adviceTipContent);
				setResult(101, it);
				finish();
			}
		});
		
		radioDayBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						// The flag guard stops work when this mode is already selected. Unchecking
						// the sibling radios fires their listeners with isChecked false, which do
						// nothing.
						if(CacheUtil.currentRadioFlag!=0){//如果当前没有选中
							CacheUtil.currentRadioFlag=0;
							radioMonthBtn.setChecked(false);
							radioWeekBtn.setChecked(false);
							
							// Daily mode clears and locks both grids, so the result carries only
							// "1".
							clearMonthCheckBoxes();
							clearWeekCheckBoxes();
							setWeekCheckable(false);
							setMonthCheckable(false);
						}
					}
				}
			});
		
		radioWeekBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(CacheUtil.currentRadioFlag!=1){//如果当前没有选中
						CacheUtil.currentRadioFlag=1;
						radioDayBtn.setChecked(false);
						radioMonthBtn.setChecked(false);
						
						// Switching to weekly clears only the month ticks, so weekday ticks
						// survive and the grid is unlocked.
						clearMonthCheckBoxes();
						setWeekCheckable(true);
						setMonthCheckable(false);
					}
				}
			}
		});
		
		radioMonthBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						if(CacheUtil.currentRadioFlag!=2){//如果当前没有选中
							CacheUtil.currentRadioFlag=2;
							radioDayBtn.setChecked(false);
							radioWeekBtn.setChecked(false);
							
							// Switching to monthly clears the weekday ticks and locks that grid,
							// leaving only day-of-month boxes editable.
							clearWeekCheckBoxes();
							setWeekCheckable(false);
							setMonthCheckable(true);
						}
					}
				}	
			});
	}
	
 	private void clearWeekCheckBoxes(){
		for(int i=0;i<7;i++){
			weekCheckBox[i].setChecked(false);
		}
	}
	
	private void clearMonthCheckBoxes(){
		for(int i=0;i<30;i++){
			monthCheckBox[i].setChecked(false);
		}
	}
	
	/**
	 * Only clickability changes here; ticks set earlier in code stay as they are.
	 */
	private void setWeekCheckable(boolean checkable){
		for(int i=0;i<7;i++){
			weekCheckBox[i].setClickable(checkable);
		}
	}
	
	private void setMonthCheckable(boolean checkable){
		for(int i=0;i<30;i++){
			monthCheckBox[i].setClickable(checkable);
		}
	}
}
