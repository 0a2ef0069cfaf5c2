/*
 * Collects a doctor's identity and workplace details plus an ID photo, then posts them as a
 * certification request. Setup runs as a chain through the handler: initData seeds placeholder
 * entries and fetches hospitals, message 1 starts the title fetch, message 2 the card-type fetch,
 * and message 3 builds the form in initUI, so the views are bound only after all three requests
 * succeed. Each spinner stores its selected position in a field, and each label list has a
 * parallel ID list with the same indices. On submit the form is validated, copied into string
 * fields and posted by goToCheck, whose reply returns as message 100, 102 or 0.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.bean.HospitalBean;
import com.brivovo.beiduodoctor.bean.OfficeBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Function 用户中心---医生认证
 */
public class DoctorCheckActivity extends BaseActivity {

	// 界面控件
	private TextView tag; 
	private Spinner cardTypeSpinner,spinnerPositionTitle,spinner_hospital, spinnerDepartment;
	private Spinner my_sex;
	private EditText et_department;
	private ImageView backBtn;        // 返回按钮
	private CheckBox onlineBox,offlineBox,turnDocBox;        // 咨询类型
	private EditText realName,cardNo,unitPhone;	   // 真实姓名,证件号码,单位电话号码
	private TextView photoFileBtn,goToCheckBtn;        // 选择照片文件按钮 按钮
	/**
	 * Holds the "info" text of the most recently parsed response; the 100 and 102 branches of the
	 * handler show it in a toast.
	 */
	private String info = "";                          // 执行结果
	/**
	 * Set only by onActivityResult from the chosen content URI, and sent as the v_card_pic file
	 * part in goToCheck.
	 */
	private String filePath ="";                       // 上传的文件路径
	//咨询类型
	private int isOnline;                        // 医生是否提供在线咨询
	private int isOffline;                       // 医生是否提供门诊服务
	private int isTurnDoc = 0;                   // 医生是否提供应急服务(转诊)
	/**
	 * onActivityResult ignores any result that does not carry this request code.
	 */
	private static final int REQUEST_CODE = 6384; // 文件选择请求码
	// 提交认证的相关信息
	private String realNameStr,cardNoStr,ordNameStr,unitPhoneStr;
	private String cardType, ordIDStr, positionStr,departmentStr,sexStr,departmentIdStr,serviceName;
	// Handler
	private Handler handler;
	private ProgressDialog pd;	// 等待进度条
	//下拉选择项的设置 请选择你所在医院,请选择你所在科室,请选择你的职称
	private ArrayList<String> hlist = new ArrayList<String>(); 
	private ArrayList<String> hIDList = new ArrayList<String>(); 
	private ArrayList<String> sexList = new ArrayList<String>();
	private ArrayList<String> sexIDList = new ArrayList<String>();
	private ArrayList<String> dlist = new ArrayList<String>();
	private ArrayList<String> dIDList = new ArrayList<String>();
	private ArrayList<String> plist = new ArrayList<String>();
	private ArrayList<String> pIDlist = new ArrayList<String>();
	private ArrayList<String> clist = new ArrayList<String>();
	private ArrayList<String> cIDlist = new ArrayList<String>();
	/**
	 * These arrays start with zero length, so each toArray call returns a new array sized to the
	 * list at that moment; the sex, card and title adapters therefore keep a snapshot and do not
	 * see later list changes.
	 */
	String[] hospital_item = new String[hlist.size()];
	String[] department_item = new String[dlist.size()];
	String[] position_item = new String[plist.size()];
	String[] card_item = new String[clist.size()];
	String[] sex_item = new String[sexList.size()];
	ArrayAdapter<String> hospitalAdapter,departmentAdapter,positionAdapter,cardAdapter,sexAdapter;
	/**
	 * 0 is the placeholder row in every spinner, so a form that is never touched fails the submit
	 * checks.
	 */
	private int  cardPosition = 0,hospitalPosition=0,departmentPosition=0,titlePosition=0,sexPosition=0;
	/**
	 * Becomes true only after a picked file resolves to a non-empty path, and submit is refused
	 * while it is false.
	 */
	private boolean isUploadFile = false; // 是否上传了文件
	//全局的医院列表
	private ArrayList<HospitalBean> hospitalList = new ArrayList<HospitalBean>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_check);
		// Every network callback reports back through this handler, so the UI work it triggers
		// runs on the main thread.
		handler = new Handler(new android.os.Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Any message dismisses the progress dialog, including message 10000 from the
				// hospital spinner and the messages that continue the setup chain.
				if (pd != null) {
					pd.dismiss();
				}
				// Message 1 follows a successful hospital load; the department array is refreshed,
				// then titles are requested.
				if (msg.what == 1) {
					hospital_item = hlist.toArray(hospital_item);
					department_item = dlist.toArray(department_item);
					getPositionTitle();
				} else if(msg.what == 2){
					// Titles are loaded, so card types are fetched next; their success sends
					// message 3.
					getCardType();
				}else if(msg.what == 3){
					// All three lists are filled by now, so the adapters built in initUI include
					// the server entries.
					initUI();
				}else if (msg.what == 0) {
					// Sent by every onFailure here and by goToCheck for a non-200 status or
					// unparsable reply; the setup chain stops at this point.
					Toast.makeText(getBaseContext(),
							"请检查网络连接...", Toast.LENGTH_SHORT).show();
				}
				else if (msg.what == 100) {
					//医生认证成功跳转到新的用户的中心
					Toast.makeText(getBaseContext(), info,Toast.LENGTH_SHORT).show();
					// The same intent serves as the result data for setResult and for starting the
					// user center, and it carries no extras.
					Intent it = new Intent(DoctorCheckActivity.this, UserCenterActivity.class);
					
					setResult(1001, it);
					startActivity(it);
					finish();
				} else if (msg.what == 102) {
					Toast.makeText(getBaseContext(), info,
							Toast.LENGTH_SHORT).show();
				}
				// Returning false lets the Handler's own handleMessage run as well; it is not
				// overridden here, so it does nothing.
				return false;
			}
		});
		// initData must come first because the placeholders have to sit at index 0 before the
		// hospital loader appends to the lists.
		initData();
		
	}
	
	/**
	 * Each list starts with a placeholder at index 0 and its ID list with "-1", so spinner
	 * position N matches list index N. The submit checks treat position 0 as "nothing chosen". The
	 * sex list gets only one ID entry, so sexIDList has fewer items than sexList and is never
	 * indexed by sexPosition.
	 */
	private void initData() {
		hlist.add("---请选择您所在医院---");
		hIDList.add("-1");
		dlist.add("---请选择您所在科室---");
		dIDList.add("-1");
		plist.add("---请选择您的职称---");
		pIDlist.add("-1");
		clist.add("---请选择有效证件类型---");
		cIDlist.add("-1");
		sexList.add("---请选择性别---");
		sexIDList.add("-1");
		sexList.add("男");
		sexList.add("女");
		// Starts the setup chain; nothing else in onCreate builds the UI.
		getHospitalList();
	}

	/**
	 * Runs only from message 3, after the hospital, title and card-type requests have all filled
	 * their lists.
	 */
	private void initUI() {
		et_department = (EditText) findViewById(R.id.et_department);
		my_sex=(Spinner) findViewById(R.id.sp_sex);
		tag =(TextView) findViewById(R.id.tag);
		cardTypeSpinner = (Spinner) findViewById(R.id.spinner1);
		spinner_hospital = (Spinner) findViewById(R.id.spinner_hospital);
		spinnerPositionTitle = (Spinner) findViewById(R.id.spinner_position_title);
		tag.setText(Html.fromHtml("<u><font color='blue'>贝多保密条款</font></u>"));
		goToCheckBtn = (TextView) findViewById(R.id.go_to_check_btn);
		realName = (EditText) findViewById(R.id.name_text);
		cardNo = (EditText) findViewById(R.id.card_no_text);
		unitPhone = (EditText) findViewById(R.id.unit_phone_text);
		photoFileBtn = (TextView) findViewById(R.id.photo_file_btn);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		onlineBox  = (CheckBox) findViewById(R.id.checkbox_online);
		offlineBox = (CheckBox) findViewById(R.id.checkbox_offline);
		turnDocBox = (CheckBox) findViewById(R.id.checkbox_turn_doctor);
		// The hospital and department arrays are rebuilt here, but the hospital spinner is backed
		// by hlist itself and not by the array.
		hospital_item = hlist.toArray(hospital_item);
		department_item = dlist.toArray(department_item);
		position_item = plist.toArray(position_item);
		card_item = clist.toArray(card_item);
		sex_item = sexList.toArray(sex_item);
		// 1.初始化医院
		hospitalAdapter = new ArrayAdapter<String>(
				DoctorCheckActivity.this,
				android.R.layout.simple_spinner_item, hlist);
		hospitalAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Because this adapter wraps hlist directly, it shows every hospital appended before this
		// point.
		spinner_hospital.setAdapter(hospitalAdapter);
		spinner_hospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Hospital spinner position 0 is the placeholder, so hospital N in hospitalList is
				// at spinner position N+1. That is why the bean is looked up with position-1. The
				// offset holds only while hlist and hospitalList are filled in the same loop.
				hospitalPosition = position;
				// A new hospital clears any earlier department choice.
				departmentPosition = 0;
				// Position 0 and an empty hospital list skip the rebuild, so dlist keeps whatever
				// departments it already holds.
				if(hospitalList.size()>0 && position>=1){
					HospitalBean hb = hospitalList.get(position-1);
					dlist.clear();
					dIDList.clear();
					dlist.add("---请选择您所在科室---");
					dIDList.add("-1");
					if(hb.getOffices()!=null){
						for(int i=0;i<hb.getOffices().size();i++){
							OfficeBean ob = hb.getOffices().get(i);
							dlist.add(ob.getV_office_name());
							dIDList.add(ob.getV_office_id());
						}
					}
					
				}
				// Code 10000 matches no branch of the handler, so it only dismisses a progress
				// dialog if one exists.
				handler.sendEmptyMessage(10000);
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//性别
		sexAdapter=new ArrayAdapter<String>(DoctorCheckActivity.this, 
				android.R.layout.simple_spinner_item, sex_item);
		
		//证件类型 
		cardAdapter  = new ArrayAdapter<String>(DoctorCheckActivity.this, 
				android.R.layout.simple_spinner_item, card_item);
		// The card spinner shows the card_item snapshot taken in initUI; cIDlist is indexed by the
		// same position at submit.
		cardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cardTypeSpinner.setAdapter(cardAdapter);
		
		sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		my_sex.setAdapter(sexAdapter);
		
		
		// Title labels come from plist, and the matching code in pIDlist is what gets sent as
		// i_level.
		positionAdapter = new ArrayAdapter<String>(DoctorCheckActivity.this, 
				android.R.layout.simple_spinner_item, position_item);
		positionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerPositionTitle.setAdapter(positionAdapter);
		
		// 4. 监听 
		//性别
		my_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Sex positions: 0 is the placeholder, 1 is male, 2 is female; only sexList is
				// read with this index.
				sexPosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
             
			}
		});
		//证件类型
		cardTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				cardPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		//职务
		spinnerPositionTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				titlePosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// 提交认证信息
		goToCheckBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Checks run in a fixed order and only the first failing one shows a toast, so a
				// user fixes one field per tap.
				if(realName.getText().toString().isEmpty()||unitPhone.getText().toString().isEmpty()||
						cardNo.getText().toString().isEmpty()){
					// Only name, unit phone and card number are required text; whitespace alone
					// counts as filled in.
					Toast.makeText(getBaseContext(), "请填写完整信息！", Toast.LENGTH_SHORT).show();
				}else if(cardPosition==-1||cardPosition==0){
					// -1 and 0 both count as no choice.
					Toast.makeText(getBaseContext(), "请选择您的证件类型...", Toast.LENGTH_SHORT).show();
				}
				else if(hospitalPosition==-1||hospitalPosition==0){
					Toast.makeText(getBaseContext(), "请选择您的医院...", Toast.LENGTH_SHORT).show();
				}
				else if(et_department.getText().toString().isEmpty()){
					// The department is typed text; the department spinner lists are not consulted
					// when submitting.
					Toast.makeText(getBaseContext(), "请填写您的部门...", Toast.LENGTH_SHORT).show();
				}
				else if(titlePosition==-1||titlePosition==0){
					Toast.makeText(getBaseContext(), "请选择您的职称...", Toast.LENGTH_SHORT).show();
				}else if(!isUploadFile){
					// Submit needs a picked file, and only onActivityResult sets this flag.
					Toast.makeText(getBaseContext(), "请上传证件截图文件...", Toast.LENGTH_SHORT).show();
				}else if (!onlineBox.isChecked()&&!offlineBox.isChecked()&&!turnDocBox.isChecked()){
					// At least one of the three service checkboxes has to be ticked.
					Toast.makeText(getBaseContext(), "请选择可提供服务...", Toast.LENGTH_SHORT).show();
				}
				else {
					/**
					 * 1.真实姓名 realNameStr ;证件类型 cardType;证件号码 cardNoStr ;医院 ordNameStr ;单位电话 
					 * unitPhoneStr ; 性别sexStr  是否提供在线服务  isOnline  是否提供门诊服务isOffline;是否提供应急服务 isTurnDoc
					 * 2.获取获取其他参数
					 */
					realNameStr   = realName.getText().toString();
					// cardPosition, hospitalPosition and titlePosition index both
					// the label list and the ID list because both start with the placeholder.
					cardType      = cIDlist.get(cardPosition).toString();
					cardNoStr   = cardNo.getText().toString();
					// The hospital name and ID both come from hospitalPosition, which the checks
					// above have already shown is at least 1.
					ordNameStr    = hlist.get(hospitalPosition).toString();
					ordIDStr = hIDList.get(hospitalPosition).toString();
					departmentStr = et_department.getText().toString(); 
					
					// A fixed "0" is sent as v_office_id and later cached as officeId, whatever
					// department is typed.
					departmentIdStr = "0";
					// The sex label is stored, not an index; goToCheck maps it to 1 or 0, and the
					// placeholder can pass through here.
					sexStr = sexList.get(sexPosition).toString();
					// The code from pIDlist is sent, not the title text; the display name is read
					// back from the reply as i_level_name.
					positionStr   = pIDlist.get(titlePosition).toString(); 
					unitPhoneStr  = unitPhone.getText().toString();
					
					isOnline = onlineBox.isChecked() ? 1 : 0;
					isOffline = offlineBox.isChecked() ? 1 : 0;
					isTurnDoc = turnDocBox.isChecked() ? 1 : 0;
					
					
					// Both checked exceptions are only printed, so the user receives no toast from
					// this path.
					try {
						goToCheck();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

				}
			}
		});

		// 返回用户中心
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes the back arrow through the overridden onBackPressed, so it also opens the
				// user center.
				onBackPressed();
			}
		});
		// 上传证件照片
		photoFileBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooser();
			}
		});
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results for other request codes leave filePath and isUploadFile as
		// they were.
		if (REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				try {
					// Any exception while resolving the URI or checking the path is caught below
					// and printed.
					filePath = FileUtils.getPath(this, uri);
					if (!filePath.isEmpty()) {
						// Keeps only the part after the last slash: for "/sdcard/DCIM/card.jpg"
						// the button shows "card.jpg" underlined.
						String a = filePath.substring(filePath.lastIndexOf("/") + 1,filePath.length());
						photoFileBtn.setText(Html.fromHtml("<u>"+a+"</u>"));
						photoFileBtn.setTextColor(getResources().getColor(R.color.blue));
						isUploadFile = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The activity finishes through super and then starts UserCenterActivity.
		super.onBackPressed();
		Intent it = new Intent(DoctorCheckActivity.this, UserCenterActivity.class);
		startActivity(it);
	}

	private void showChooser() {
		// Wraps the library's GET_CONTENT intent in a system chooser titled "选择方式".
		Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(),
				"选择方式");
		try {
			// If nothing can handle the chooser, the exception is swallowed and no file is chosen.
			startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException ex) {
		}
	}
    /**
     * 从服务器端获取科室列表
     */
	private void getDepartment() {
		// Appends the server's department dictionary after the existing dlist entries, with codes
		// in dIDList, then sends message 1.
		RequestParams params = new RequestParams();
		YzyHttpClient.get(this, HttpUrlConfig.getDepartment, params,
				new AsyncHttpResponseHandler() {
					@Override
					@SuppressLint("NewApi")
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// An empty body sends no message, so a progress dialog that is showing
						// stays up.
						if (!content.isEmpty()) {
							try {
								JSONObject obj = new JSONObject(content);
								info = obj.getString("info");
								JSONArray d_array = obj.getJSONArray("data");
								for (int i = 0; i < d_array.length(); i++) {
									JSONObject department = d_array.getJSONObject(i);
									dlist.add(department.getString("v_dic_desc"));
									dIDList.add(department.getString("v_dic_code"));
								}
								handler.sendEmptyMessage(1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						System.out.println("失败返回状态" + content);
						// Message 0 shows the network toast.
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
     /**
      * 获取职称的相关信息
      */
	public void getPositionTitle() {
		// Appends title labels and codes from the data array after the placeholder, then sends
		// message 2 so card types load next.
		RequestParams params = new RequestParams();
		YzyHttpClient.get(this, HttpUrlConfig.getPositionTitle, params, new AsyncHttpResponseHandler(){
			@Override
			@SuppressLint("NewApi")
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (!content.isEmpty()) {
					try {
						JSONObject obj = new JSONObject(content);
						info = obj.getString("info");
						JSONArray p_array = obj.getJSONArray("data");

						for (int i = 0; i < p_array.length(); i++) {
							JSONObject position = p_array.getJSONObject(i);
							plist.add(position.getString("v_dic_desc"));
							pIDlist.add(position.getString("v_dic_code"));
						}
						// A JSON error skips this send, so card types are never fetched and initUI
						// never runs.
						handler.sendEmptyMessage(2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				System.out.println("失败返回状态" + content);
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	/*
	 * 获取有效证件类型
	 */
	public void getCardType() {
		// Appends card types after the placeholder and sends message 3, which binds the views and
		// builds the form.
		RequestParams params = new RequestParams();
		YzyHttpClient.get(this, HttpUrlConfig.getDoctorCardType, params, new AsyncHttpResponseHandler(){
			@Override
			@SuppressLint("NewApi")
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (!content.isEmpty()) {
					try {
						JSONObject obj = new JSONObject(content);
						info = obj.getString("info");
						JSONArray p_array = obj.getJSONArray("data");

						for (int i = 0; i < p_array.length(); i++) {
							JSONObject position = p_array.getJSONObject(i);
							clist.add(position.getString("v_dic_desc"));
							cIDlist.add(position.getString("v_dic_code"));
						}
						// Sent only when the whole body parses; a parse error leaves the form
						// unbuilt.
						handler.sendEmptyMessage(3);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				System.out.println("失败返回状态" + content);
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	// 提交认证信息
	private void goToCheck() throws UnsupportedEncodingException, FileNotFoundException {
		// The dialog is dismissed by whichever message the response sends next.
		pd = ProgressDialog.show(DoctorCheckActivity.this, "", "正在提交认证信息...");
		// Shows the progress dialog; whichever handler message the reply produces dismisses it.
		RequestParams requestParams = new RequestParams();
		// The doctor ID comes from CacheUtil.userid turned into a string; v_login_type is always
		// "2".
		requestParams.put("v_doctor_id", CacheUtil.userid+"");
		requestParams.put("v_login_type", "2");
		requestParams.put("v_real_name", realNameStr);
		requestParams.put("v_card_type", cardType);
		requestParams.put("v_card_no", cardNoStr);
		
		requestParams.put("v_ord_id", ordIDStr);
		requestParams.put("v_org_name", ordNameStr);
		requestParams.put("v_unit_phone", unitPhoneStr);
		requestParams.put("i_level", positionStr);
		requestParams.put("v_office", departmentStr);
		// Only "男" maps to "1"; "女" and the placeholder both send "0". Example: sexPosition 2
		// gives "女", then i_sex "0".
		if(sexStr.equals("男")){
			requestParams.put("i_sex", "1");
		}else{
			requestParams.put("i_sex", "0");
		}
		
		
		requestParams.put("v_office_id", departmentIdStr);		
		requestParams.put("i_is_consult", isOnline+"");
		requestParams.put("i_is_outpatient", isOffline+"");
		requestParams.put("i_is_emergency", isTurnDoc+"");
		// filePath starts as "" and is never set to null here, so this check passes whenever a
		// file part is added.
		if(filePath!=null){		
			requestParams.put("v_card_pic", new File(filePath));
		}
		// Sends the fields plus the image file as a multipart POST to the checkInfo URL.
		YzyHttpClient.postRequestParams(HttpUrlConfig.checkInfo, requestParams, new AsyncHttpResponseHandler(){
			@Override
			@SuppressLint("NewApi")
			public void onSuccess(int statusCode, String content) {
				// Any status other than 200 in onSuccess is treated like a network error and sends
				// message 0.
				if (statusCode==200) {
					try {
						JSONObject obj = new JSONObject(content);
						info = obj.getString("info");
						int status = obj.getInt("status");
						JSONObject userObj = obj.getJSONObject("data");
						// info is set before the status check, so a refusal (102) shows the
						// server's own message.
						if (status==1) {
							// 认证成功
							CacheUtil.officeId=departmentIdStr;
							CacheUtil.i_status = 0;
							// The reply must include a data object with i_level_name; if either is
							// missing, a JSONException is raised and message 0 is sent.
							CacheUtil.positiontitle = userObj.getString("i_level_name");
							CacheUtil.ordname=ordNameStr;
							CacheUtil.userName = realNameStr;
							CacheUtil.departmentname=departmentStr;		
							CacheUtil.profession = "";
							CacheUtil.introduce ="";
							CacheUtil.i_sex = sexStr;	
							// Message 100 shows info, returns result 1001, opens the user center
							// and finishes this screen.
							handler.sendEmptyMessage(100);
						} else {
							
							// 认证失败
							handler.sendEmptyMessage(102);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				} else {
					handler.sendEmptyMessage(0);
				}
			}
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				// No new info is parsed here, so the toast repeats whatever text the last parsed
				// response left in info.
				handler.sendEmptyMessage(102);
			}
			@Override
			public void onFinish() {

			}
		});
	}
	
	/**
	 * @Function   获取医院列表
	 */
	public void getHospitalList() {
		// First step of setup: hospitals and their offices are parsed with Gson, appended to the
		// lists, and message 1 continues the chain.
		RequestParams params = new RequestParams();
		YzyHttpClient.get(this, HttpUrlConfig.get_medical_org, params, new AsyncHttpResponseHandler(){
			@Override
			@SuppressLint("NewApi")
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					// A non-200 status or a status other than 1 sends no message, so a progress
					// dialog stays up and the form is never built.
					if(statusCode==200){
						JSONObject obj = new JSONObject(content);
						info = obj.getString("info");
						int status = obj.getInt("status");
						if (status==1) {
							Gson gson = new Gson();
							JSONArray p_array = obj.getJSONArray("data");
							for (int i = 0; i < p_array.length(); i++) {
								// Each array element is read back as a JSON string and mapped by
								// Gson into a HospitalBean.
								HospitalBean hb = gson.fromJson(p_array.getString(i), HospitalBean.class);
								hospitalList.add(hb);
								hlist.add(hb.getV_org_name());
								hIDList.add(hb.getV_ord_id());
								// Only the first hospital's offices are preloaded into the
								// department lists; other hospitals fill them when chosen in the
								// spinner.
								if(i==0){
									ArrayList<OfficeBean> obList = hb.getOffices();
									if(obList!=null){
										for(int j=0;j<obList.size();j++){
											OfficeBean ob = obList.get(j);
											dlist.add(ob.getV_office_name());
											dIDList.add(ob.getV_office_id());
										}
									}
									
								}
							}
							// 成功 继续初始化下拉选择
							handler.sendEmptyMessage(1);

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}		
			}
			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
				System.out.println("失败返回状态" + content);
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

}
