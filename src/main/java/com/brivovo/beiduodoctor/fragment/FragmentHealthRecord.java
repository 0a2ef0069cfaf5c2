/*
 * Shows a member's blood pressure or blood sugar history as a line chart plus a one-record detail
 * panel. onCreateView inflates the layout, requests the last time_type days of readings and wires
 * the views. The week, month and year tabs request again with 7, 30 or 365 days. The HTTP callback
 * parses the response into xyyLists or xtyLists, then posts a code to handler; code 10 draws the
 * chart through setData and fills the panel through showRecord. The arrow buttons step
 * report_item_text_index through the list, and comingType chooses the list, the request parameter,
 * the chart layout and the panel format.
 */
package com.brivovo.beiduodoctor.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.XLabels;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.XtyBean;
import com.brivovo.beiduodoctor.bean.XyyBean;
import com.brivovo.beiduodoctor.customView.MyMarkerView;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.AnimateFirstDisplayListener;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.common.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHealthRecord extends Fragment{
	
    private ImageView  report_face_img;//表情
   
    private TextView   report_item_text;//日期
    private ImageView  report_left_img;//左
    private TextView   report_zd;//诊断
    private TextView   report_xy;//血压/血糖
    private TextView   report_xl;//心率
    private ImageView  report_right_img;//右
    private TextView   report_week;
    private TextView   report_month;
    private TextView   report_year;
    /**
     * Shared by every showRecord call as the display listener for the face image.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    
    private LineChart  mChart;
    /**
     * Read by get_device_data, showRecord, setData and the arrow and handler branches; it is set
     * only here, so with 0 the blood-pressure path runs.
     */
    private  int       comingType  = 0;     // （0--血压 ；1--血糖）
	private  String    typeName = "血压";
    /**
     * Position of the record shown in the detail panel; a successful response puts it back to 0
     * and the arrows move it by one.
     */
    private  int       report_item_text_index = 0;
	/**
	 * Days sent as the request's days parameter; starts at 30, which matches the month tab being
	 * highlighted in initUI.
	 */
	private  String    time_type = "30";
	private  String    member_type = "1";

    /**
     * Blood-sugar records, refilled from scratch on each response with status 1.
     */
    private  ArrayList<XtyBean>  xtyLists = new ArrayList<XtyBean>();
    private  ArrayList<XyyBean>  xyyLists = new ArrayList<XyyBean>();
	
    private   ProgressDialog pd = null;
    private Handler   handler;
    private int[] mColors = new int[]{ColorTemplate.VORDIPLOM_COLORS[0], ColorTemplate.VORDIPLOM_COLORS[1],
            ColorTemplate.VORDIPLOM_COLORS[2]};
    @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		  
		View view = inflater.inflate(R.layout.fragment_health_record, container,false);
			  
		get_device_data(time_type, member_type);
		
		initUI(view);
		
		// Codes posted by the request callback: 0 for a failed or malformed response, 10 after
		// records were parsed, 11 when data was empty.
		handler =  new  Handler( new  Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
                 
				    int   msgId = msg.what;
		 	        // Every code closes the loading dialog opened by get_device_data before
		 	        // anything else happens.
		 	        if(pd!=null){
			           pd.dismiss();
		            }
		 	        // An answer that arrives after the screen was left has nothing to show on.
		 	        if(getActivity()==null){
		 	        	return true;
		 	        }
		 	        if(msgId ==0){
		            	Toast.makeText(getActivity(), "数据加载异常", Toast.LENGTH_SHORT).show();
		            }else if(msgId ==1){
		            	
		            }else if(msgId ==10){
		              // The size checks are needed because code 10 is sent even when the data
		              // array held no entries for the selected device type; setData and
		              // showRecord(0) would index into an empty list.
		              if(comingType == 1){
		            	  if(xtyLists.size()>0){
			            	  setData(xtyLists.size(), 1000);
			            	  showRecord(0);
			              }else{
			            	  Toast.makeText(getActivity(), "暂无相关数据！", Toast.LENGTH_SHORT).show();
			              }
		              }else if(comingType == 0){
		            	  if(xyyLists.size()>0){
		            		  setData(xyyLists.size(), 1000);
		            		  showRecord(0);
		            	  }else{
		            		  Toast.makeText(getActivity(), "暂无相关数据！", Toast.LENGTH_SHORT).show();
		            	  }
		              }
		            }else if(msgId ==11){
		            	Toast.makeText(getActivity(), "你暂无相关数据信息！", Toast.LENGTH_SHORT).show();
		            }
		            
		            return true;
			}
	     });
		return view;
	  }
	
	 private void initUI(View view) {
		 
		 // Configures the chart once; each new response replaces only its data in setData.
		 mChart = (LineChart) view.findViewById(R.id.chart1);
		 
		 // 设置Y轴是否从0开始
		 mChart.setStartAtZero(true);
		 // 设置是否显示Y值
		 mChart.setDrawYValues(true);
		 // 设置是否显示边框
		 mChart.setDrawBorder(true);
		 // 设置边框显示位置
		 mChart.setBorderPositions(new BarLineChartBase.BorderPosition[]{BarLineChartBase.BorderPosition.BOTTOM});
		 
		 mChart.setDescription("");
		 // The Y axis is drawn upright, so larger readings appear higher on the chart.
		 mChart.setInvertYAxisEnabled(false);
		 
		 mChart.setHighlightEnabled(true);
		 // 设置触摸可用
		 mChart.setTouchEnabled(true);
		 // 设置拖拽
		 mChart.setDragEnabled(true);
		 // 设置缩放
		 mChart.setScaleEnabled(true);
		 //设置双指缩放
		 mChart.setPinchZoom(true);
		 MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
		 // Offsets the marker by half its width to the left and by its full height upward, so it
		 // sits centred above the touched point.
		 mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
		 mChart.setMarkerView(mv);
	     mChart.setHighlightIndicatorEnabled(false);
	     
	     XLabels  xl = mChart.getXLabels();
	     xl.setAvoidFirstLastClipping(true);
	     
	     report_week  = (TextView)view.findViewById(R.id.report_week);
	     report_month = (TextView)view.findViewById(R.id.report_month);
	     // The month tab starts highlighted because time_type starts at "30".
	     report_month.setBackgroundResource(R.drawable.corners_white_skyblu);
	     report_year  = (TextView)view.findViewById(R.id.report_year);
	     // Each tab highlights itself, greys the other two, stores its day count and fetches
	     // again; the previous records stay on screen until a status-1 response clears them.
	     report_week.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 report_week.setBackgroundResource(R.drawable.corners_white_skyblu);
				 report_month.setBackgroundResource(R.drawable.corners_skyblue_lightgray);
				 report_year.setBackgroundResource(R.drawable.corners_skyblue_lightgray);
				 time_type = "7";
				 get_device_data(time_type, member_type);
			}
		});
	     report_month.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 report_month.setBackgroundResource(R.drawable.corners_white_skyblu);
				 report_year.setBackgroundResource(R.drawable.corners_skyblue_lightgray);
				 report_week.setBackgroundResource(R.drawable.corners_skyblue_lightgray);
				 time_type = "30";
				 get_device_data(time_type, member_type);
			}
		});
	     report_year.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				 report_year.setBackgroundResource(R.drawable.corners_white_skyblu);
				 report_month.setBackgroundResource(R.drawable.corners_skyblue_lightgray);
				 report_week.setBackgroundResource(R.drawable.corners_skyblue_lightgray);
				 time_type = "365";
				 get_device_data(time_type, member_type);
			}
		});
	     
	     report_face_img   = (ImageView)view.findViewById(R.id.report_face_img);
	     report_zd         = (TextView)view.findViewById(R.id.report_zd);
	     report_xy         = (TextView)view.findViewById(R.id.report_xy);
	     report_xl         = (TextView)view.findViewById(R.id.report_xl);
	     
	     report_left_img   = (ImageView)view.findViewById(R.id.report_left_img);
	     report_left_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Index 0 is the lower bound. With an empty list the index stays 0 and this
				 // branch only shows a toast, so showRecord is never reached with an out-of-range index
				 // from here.
				 if(report_item_text_index == 0){
            		 Toast.makeText(getActivity(), "已是第一条数据了，无法向前！", Toast.LENGTH_SHORT).show();
            	 }else{
            		 report_item_text_index--;
            		 showRecord(report_item_text_index);
            	 }
			}
		});
	     report_right_img  = (ImageView)view.findViewById(R.id.report_right_img);
	     report_right_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 // On the last record the index equals size-1, so the first branch stops it. With
				 // an empty list size-1 is -1, the index 0 never matches, and the inner size check
				 // shows a toast instead.
				 if(comingType == 1){
					 if(report_item_text_index == xtyLists.size()-1){
	            		 Toast.makeText(getActivity(), "已是最后一条数据了，无法向后！", Toast.LENGTH_SHORT).show();
	            	 }else{
	            	   if(xtyLists.size()>0){
	            		 report_item_text_index++;
	            		 showRecord(report_item_text_index);
	            	   }else{
	            		 Toast.makeText(getActivity(), "没有相关信息！", Toast.LENGTH_SHORT).show();
	            	   }
	            	 }
				 }else if(comingType == 0){
					 if(report_item_text_index == xyyLists.size()-1){
	            		 Toast.makeText(getActivity(), "已是最后一条数据了，无法向后！", Toast.LENGTH_SHORT).show();
	            	 }else{
	            	   if(xyyLists.size()>0){
	            		 report_item_text_index++;
	            		 showRecord(report_item_text_index);
	            	   }else{
	            		 Toast.makeText(getActivity(), "没有相关信息！", Toast.LENGTH_SHORT).show();
	            	   }
 	            	 }
				 }
			}
		});
	     // report_item_text is looked up last, but it is used only from showRecord, which runs after a
	     // response, so it is assigned by then.
	     report_item_text  = (TextView)view.findViewById(R.id.report_item_text);
	}
	 
	 //设备类型   device_type (传递xty=血糖   xyy=血压)
	 //days  天数    （7=最近7天   30=最近30天  365=最近365天）
     //usertype	成员类型
	private void get_device_data(String days ,String usertype){  
		// Opens a blocking loading dialog; handler closes it when any result code arrives.
		pd = ProgressDialog.show(getActivity(), "", "数据加载中,请稍等...");

		RequestParams params = new RequestParams();
		// healthUserid is concatenated with an empty string so it is sent as text.
		params.put("v_userid",    CacheUtil.healthUserid+"");
		// comingType 1 asks for "xty" records, anything else asks for "xyy".
		if(comingType == 1){
		   params.put("device_type", "xty");
		}else{
		   params.put("device_type", "xyy");
		}
		params.put("days", days);
		params.put("usertype", usertype);
		
		YzyHttpClient.get(getActivity(), HttpUrlConfig.get_device_data, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Any status other than 200, a status field other than 1, or a JSON error all lead
				// to code 0; in those cases the lists and index keep their earlier values.
				if (statusCode == 200) {
					try {
						Gson gson = new Gson();
						JSONObject obj = new JSONObject(content);
						int flag = obj.getInt("status");
						
						if (flag == 1) {
							// Clearing both lists and resetting the index before parsing makes the
							// new response replace the old one, so the arrows never point past the
							// end of a shorter list.
							xtyLists.clear();
							xyyLists.clear();
							report_item_text_index = 0;
							 String dataStr = obj.getString("data");
							 // data is first read as a string only to test for emptiness; if it is
							 // not empty it is read again as an array, and getJSONArray throws a
							 // JSONException when it is not one, which lands in the catch below.
							 if(EmptyUtil.IsNotEmpty(dataStr)){
							   JSONArray dataList = obj.getJSONArray("data");
							   for(int i=0;i<dataList.length();i++){
								   JSONObject obj_data = dataList.getJSONObject(i);
								   // Every element must hold a device_data object; its xty and xyy
								   // arrays are both optional, and entries from all elements are
								   // appended in order into one list each.
								   JSONObject device_data = obj_data.getJSONObject("device_data");
	
								       if(device_data.has("xty")){
							               JSONArray  xtys = device_data.getJSONArray("xty");
							                  for(int j=0;j<xtys.length();j++){
							                	  // Each array entry is turned back into a JSON string
							                	  // and mapped by Gson onto the bean's fields.
							                	  XtyBean xb = gson.fromJson(xtys.getString(j), XtyBean.class);
							                	  xtyLists.add(xb);
							                  }
								       }
								       if(device_data.has("xyy")){
								    	   JSONArray  xyys = device_data.getJSONArray("xyy");
							               for(int m=0;m<xyys.length();m++){
							            	   XyyBean xb = gson.fromJson(xyys.getString(m), XyyBean.class);
							            	   xyyLists.add(xb);
							               }
								       }
	
							       }
								   // Sent once after the whole array has been parsed, even if no
								   // entries matched the current device type; the handler checks
								   // the list size.
								   handler.sendEmptyMessage(10);
							  }else{
							   handler.sendEmptyMessage(11);// 暂无数据
							  }
							}else{
								handler.sendEmptyMessage(0);// 数据异常
						        return ;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);// 数据异常
							return;
					}
				}else{
                   handler.sendEmptyMessage(0);// 数据异常
       			   return;
	            }
			}
			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
				handler.sendEmptyMessage(0);// 数据异常
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	 }
	
	//设置显示日的健康记录数据
	public void  showRecord(int index){
		
        if(comingType == 1){
        	
        	report_item_text.setText(xtyLists.get(index).getDate());
      	    report_zd.setText(xtyLists.get(index).getHealth_status_tag());
      	    // The blood-sugar text shows the raw glus string with its unit; report_xl is left
      	    // unchanged on this path.
      	    report_xy.setText(xtyLists.get(index).getGlus()+" mmol/L");//血糖
      	  
      	    // Blood-sugar status "1", "2" and "3" pick their own faces; any other status leaves
      	    // the previous image in place.
      	    if("1".equals(xtyLists.get(index).getHealth_status())){
      	    	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.report_face_4, report_face_img, MyApplication.options,animateFirstListener);
      	    }else if("2".equals(xtyLists.get(index).getHealth_status())){
      	    	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.report_face_5, report_face_img, MyApplication.options,animateFirstListener);
      	    }else if("3".equals(xtyLists.get(index).getHealth_status())){
      	    	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.report_face_2, report_face_img, MyApplication.options,animateFirstListener);
      	    }
        	
        }else if(comingType == 0){
        	
        	report_item_text.setText(xyyLists.get(index).getDate());
      	    report_zd.setText(xyyLists.get(index).getHealth_status_tag());
      	    // For example gaoya "120" and diya "80" are shown as "120/80mmHg".
      	    report_xy.setText(xyyLists.get(index).getGaoya()+"/"+xyyLists.get(index).getDiya()+"mmHg");//血压 mmHg
      	    report_xl.setText("心率："+xyyLists.get(index).getXinlv());
      	    
      	    // 根据状态值选择表情图片
      	    String state   = xyyLists.get(index).getHealth_status();
      	    // Statuses outside "1" to "6", including null, keep this default face, the same one
      	    // status "2" uses.
      	    String face_url = "drawable://" + R.drawable.report_face_6;
      	    if("1".equals(state)){
      	    	face_url = "drawable://" + R.drawable.report_face_4;
      	    }else if("2".equals(state)){
      	        face_url   = "drawable://" + R.drawable.report_face_6;
      	    }else if("3".equals(state)){
      	    	face_url = "drawable://" + R.drawable.report_face_1;
      	    }else if("4".equals(state)){
      	    	face_url = "drawable://" + R.drawable.report_face_5;
      	    }else if("5".equals(state)){
      	    	face_url = "drawable://" + R.drawable.report_face_7;
      	    }else if("6".equals(state)){
      	    	face_url = "drawable://" + R.drawable.report_face_3;
      	    }
      	    ImageLoader.getInstance().displayImage(face_url, report_face_img, MyApplication.options,animateFirstListener);
         }
     }

	@SuppressLint("ResourceAsColor")
	private void setData(int count, float range) {
         if(comingType == 1){
        	 // 设置X轴的显示数据
     		 ArrayList<String> xVals = new ArrayList<String>();
    	 		for (int i = 0; i < count; i++) {
    	 			xVals.add(xtyLists.get(i).getDate());
    	 		}
    	 		
    	 	     // 设置Y轴每个点的值
             ArrayList<Entry> yVals = new ArrayList<Entry>();
         		for (int i = 0; i < count; i++) {
         			// A reading such as glus "5.6" at i=2 becomes Entry(5.6f, 2); an empty value
         			// is plotted as 0 so that every date still has a point. A value that is not a
         			// number makes Float.parseFloat throw.
         			if(EmptyUtil.IsNotEmpty(xtyLists.get(i).getGlus())){
         				yVals.add(new Entry(Float.parseFloat(xtyLists.get(i).getGlus()),i));
         			}else{
         				yVals.add(new Entry( 0, i));
         			}
         		}
         		
        	  // create a dataset and give it a type
        		LineDataSet set1 = new LineDataSet(yVals, typeName);
        		 set1.setLineWidth(1.5f);
        		 set1.setCircleSize(4f);
        		
        		// 创建一个数据集的数据对象
        		LineData data = new LineData(xVals, set1);
        		// setData replaces whatever the chart showed before, and invalidate redraws it.
        		mChart.setData(data);
        		mChart.invalidate();
        		
         }else if(comingType == 0){
       	    // 设置X轴的显示数据
       		ArrayList<String> xVals = new ArrayList<String>();
   	 		for (int i = 0; i < count; i++) {
   	 			xVals.add(xyyLists.get(i).getDate());
   	 		}
   	 		
   	 		//用来保存所有的LineDataSet
   	 		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
   	 		
   	 	    // 设置Y轴每个点的值
            ArrayList<Entry> yVals_01 = new ArrayList<Entry>();
            ArrayList<Entry> yVals_02 = new ArrayList<Entry>();
            
        		// The systolic (gaoya) and diastolic (diya) readings of each record go into two
        		// parallel series that share index i as their x position, so both lines line up
        		// under the same date label.
        		for (int i = 0; i < count; i++) {
        			if(EmptyUtil.IsNotEmpty(xyyLists.get(i).getGaoya())){
        				yVals_01.add(new Entry(Float.parseFloat(xyyLists.get(i).getGaoya()),i));
        			}else{
        				yVals_01.add(new Entry( 0, i));
        			}
        			if(EmptyUtil.IsNotEmpty(xyyLists.get(i).getDiya())){
        				yVals_02.add(new Entry(Float.parseFloat(xyyLists.get(i).getDiya()),i));
        			}else{
        				yVals_02.add(new Entry( 0, i));
         			}
        		}
            
        		      // The two series get different template colours (3 and 0), so the lines can
        		      // be told apart.
        		      LineDataSet set1 = new LineDataSet(yVals_01, "高压");
        		      set1.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[3]);
        		      set1.setColor(ColorTemplate.VORDIPLOM_COLORS[3]);
        		      set1.setLineWidth(1.5f);
        		      set1.setCircleSize(4f);
        		
        		      LineDataSet set2 = new LineDataSet(yVals_02,"低压");
        			  set2.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        			  set2.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        			  set2.setLineWidth(1.5f);
           		      set2.setCircleSize(4f);
        			  
          		      dataSets.add(set1);
           		      dataSets.add(set2);
        			  
        	    
        		// 创建一个数据集的数据对象
        		LineData data = new LineData(xVals, dataSets);
        		mChart.setData(data);
        		mChart.invalidate();
         }
		 
		 }

	}
