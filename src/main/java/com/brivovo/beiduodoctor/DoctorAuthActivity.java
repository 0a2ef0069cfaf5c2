/*
 * Lets a doctor submit a verification request by choosing a hospital, a specialty and a title from
 * three spinners and attaching a certificate image, then posting all of it to the server. onCreate
 * seeds each list with a placeholder and starts three asynchronous GETs that append server entries
 * to the name and id lists. A main-thread Handler receives integer codes from the response
 * callbacks, dismisses any progress dialog and reacts: toasting errors, or opening
 * AuditingActivity and finishing after a submission reply. The image comes from the gallery or the
 * camera, both routed through a crop step that writes to mCropParams.uri; the submit button only
 * proceeds once every spinner is past its placeholder and an image is marked as attached.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.bean.HospitalBean;
import com.brivovo.beiduodoctor.bean.OfficeBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.CameraUtil;
import com.brivovo.beiduodoctor.util.CropParams;
import com.brivovo.beiduodoctor.util.SDUtil;
import com.brivovo.common.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 医生认证
 */
public class DoctorAuthActivity extends Activity {
	
	/**
	 * Request code for the crop result. It has the same value, 6385, as REQUEST_Camera_CODE, so a
	 * result under either name lands in the REQUEST_CROP case of onActivityResult.
	 */
	public static final int REQUEST_CROP = 6385;
	
	private static final int REQUEST_CODE=6384;
	private static final int REQUEST_Camera_CODE=6385;
	private static final int REQUEST_CameraCut_CODE=6387;
	
	
	/**
	 * Request code for the camera capture. It shares 6387 with REQUEST_CameraCut_CODE, so a result
	 * under either name is handled by the REQUEST_CAMERA case, which starts a crop.
	 */
	public static final int REQUEST_CAMERA = 6387;
	
	/**
	 * Holds the single uri that the capture, the gallery crop and the camera crop all write to;
	 * onActivityResult reads the finished image back from this same uri.
	 */
	private CropParams mCropParams = new CropParams();
	
	/**
	 * Created only in goToCheck; the handler dismisses it on any message, so a dialog is closed by
	 * whichever callback reports first.
	 */
	private ProgressDialog pd;
	
	private ImageView mCertIv;
	
	private TextView mOkBtn;
	private ImageView mBackBtn;
	
	/**
	 * Set to true only once an image has been cropped or saved; the submit button refuses to post
	 * until then.
	 */
	private boolean isUploadFile = false;
	private String mFilePath;
	
	// 医院列表
	private ArrayList<String> mHosList = new ArrayList<String>();//存储名称；
	/**
	 * Each name list runs parallel to its id list, so a spinner position indexes both; index 0 is
	 * the placeholder with id "-1".
	 */
	private ArrayList<String> mHosIDList = new ArrayList<String>();//存储ID;
	
	// 科室列表
	private ArrayList<String> mDepList = new ArrayList<String>();
	private ArrayList<String> mDepIDList = new ArrayList<String>();
	
	// 职称列表
	private ArrayList<String> mProfessList = new ArrayList<String>();
	private ArrayList<String> mProfessIDList = new ArrayList<String>();
	
	// 医院对象列表
	private ArrayList<HospitalBean> hospitalList = new ArrayList<HospitalBean>();
	
	private Spinner mHospiSpinner;
	private Spinner mDepSpinner;
	private Spinner mProfessionalSpinner;
    /**
     * The lists above are still empty when these initializers run, so each array starts with
     * length 0; List.toArray then allocates a new array sized to the list, e.g. placeholder plus 5
     * hospitals gives length 6.
     */
    String hospital_item[] = new String[mHosList.size()];
    String department_item[] = new String[mDepList.size()];
    String position_item[] = new String[mProfessList.size()];
    ArrayAdapter<String> mHospitalAdapter ;
    ArrayAdapter<String> mDepAdapter ;
    ArrayAdapter<String> mProfessAdapter;
    
    /**
     * Spinner positions recorded by the selection listeners; 0 means the placeholder is still
     * selected and is rejected on submit.
     */
    private int hospitalPosition = 0;
    private int departmentPosition = 0;
    private int titlePosition = 0;
 	
 	private Handler handler;
 	
 	/**
 	 * Shared by every response callback, each overwriting it with its reply's "info"; the 100 and
 	 * 102 toasts show the submission's value because goToCheck sets it just before sending.
 	 */
 	private String info;
	/**
	 * @Description onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_auth);
		
		MyApplication.getInstance().addActivity(DoctorAuthActivity.this);
		
		// The placeholders are added and the three requests issued before the spinners exist; the
		// handler is assigned only afterwards, and the callbacks read the field when their
		// responses arrive.
		initData();
	
		initUI();
		
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Every message code dismisses the submission dialog first, so an error reply also
				// ends the progress display.
				if(pd!=null){
		        	pd.dismiss();
		        }
				// Code 1 comes from the hospital and specialty loaders, 3 rebuilds the spinners
				// via initUI, and 0 reports any load or submission failure.
				if (msg.what == 1) {
					hospital_item = mHosList.toArray(hospital_item);
					department_item = mDepList.toArray(department_item);
				} else if (msg.what==3) {
					initUI();
				} else if(msg.what == 0) {
					Toast.makeText(getBaseContext(), "请检查网络连接...", Toast.LENGTH_SHORT).show();
				}else if(msg.what == 100) {
					Toast.makeText(getBaseContext(), info, Toast.LENGTH_SHORT).show();
					Intent it =new Intent(DoctorAuthActivity.this,AuditingActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 
					setResult(1001, it);
					startActivity(it);
					
					finish();
				}else if(msg.what == 102) {
					Toast.makeText(getBaseContext(), info, Toast.LENGTH_SHORT).show();
					Intent it =new Intent(DoctorAuthActivity.this,AuditingActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					setResult(1001, it);
					startActivity(it);
					finish();
				}else{
					
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
	    });
	}
	@Override
	protected void onResume() {
		super.onResume();
		// An empty or null cached user name is taken to mean the process lost its state, and the
		// user is told to free memory and log in again.
		if (CacheUtil.userName==null || CacheUtil.userName.equals("")||"".equals(CacheUtil.userName)) {
			Log.e("错误", "内存释放...");
			Log.e("错误", "用户ID:"+MyApplication.getInstance().getUserBean().getV_user_id());
			Toast.makeText(getBaseContext(), "新，您的爱机内存不够，请关闭一些应用重新登陆再操作", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
			// Each list starts with a prompt entry at index 0 paired with id "-1"; server entries
			// are appended after it, so a real choice is always at position 1 or higher.
			mHosList.add("---请选择您所在医院---");
            mHosIDList.add("-1");
            
			mDepList.add("---请选择您所在专科---");
			mDepIDList.add("-1");
					
			mProfessList.add("---请选择您的职称---");
			mProfessIDList.add("-1");
		
		    getHospitalList();
			getSpecList();
			getPositionTitle();
	}
	/**
	 * 初始化UI
	 */
	private void initUI() {
		mHospiSpinner = (Spinner)findViewById(R.id.spinner_hospital);
		mProfessionalSpinner = (Spinner)findViewById(R.id.spinner_professional);
		mDepSpinner = (Spinner)findViewById(R.id.spinner_dep);
		
		
		hospital_item = mHosList.toArray(hospital_item);
		department_item = mDepList.toArray(department_item);
		position_item = mProfessList.toArray(position_item);
		//hospital
		mHospitalAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mHosList);     
		// The adapter above wraps mHosList itself rather than hospital_item, so the spinner reads
		// the same list object the responses append to.
		mHospitalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		mHospiSpinner.setAdapter(mHospitalAdapter);
		mHospiSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				hospitalPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		mHospiSpinner.setVisibility(View.VISIBLE);  
		
		//department
		mDepAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mDepList);     
		mDepAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		mDepSpinner.setAdapter(mDepAdapter);
		mDepSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				departmentPosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		//position
		mProfessAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mProfessList);     
		mProfessAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		mProfessionalSpinner.setAdapter(mProfessAdapter);
		mProfessionalSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				titlePosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		mBackBtn = (ImageView)findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mCertIv = (ImageView)findViewById(R.id.iv_certificate);
		mCertIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooser();
			}
		});
		
		mOkBtn = (TextView)findViewById(R.id.btn_check);
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0 is the placeholder and -1 is AdapterView.INVALID_POSITION; either
				// blocks the submission with a prompt, checked hospital first, then specialty,
				// then title.
				if(hospitalPosition == -1||hospitalPosition == 0) {
					Toast.makeText(getBaseContext(), "请选择您所在医院...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(departmentPosition == -1 || departmentPosition==0) {
					Toast.makeText(getBaseContext(), "请选择您的专科...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(titlePosition == -1 || titlePosition==0) {
					Toast.makeText(getBaseContext(), "请选择您的职称...", Toast.LENGTH_SHORT).show();
					return;
				}
				// isUploadFile is set by onActivityResult after a crop or by setPicToView after a
				// save; without it no v_card_pic would be sent.
				if(!isUploadFile) {
					Toast.makeText(getBaseContext(), "请上传证件截图文件...", Toast.LENGTH_SHORT).show();
					return;
				}
				// Exceptions declared by goToCheck are only printed, so the button then simply
				// does nothing visible.
				try {
					goToCheck();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 获取职称
	 */
	public void getPositionTitle(){
		
		RequestParams params   = new RequestParams();

		YzyHttpClient.get(DoctorAuthActivity.this, HttpUrlConfig.getPositionTitle, params, new AsyncHttpResponseHandler(){
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// The title reply is parsed without checking the HTTP status or the "status"
				// field; each entry appends its description and its code to the parallel lists,
				// and no handler message is sent on success.
				if(!content.isEmpty()){
					try {
						JSONObject obj = new JSONObject(content);
						info = obj.getString("info");
							JSONArray p_array = obj.getJSONArray("data");
							for(int i=0;i<p_array.length();i++){
								JSONObject position = p_array.getJSONObject(i);
								mProfessList.add(position.getString("v_dic_desc"));
								mProfessIDList.add(position.getString("v_dic_code"));
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				System.out.println("失败返回状态"+content);
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	
	/**
	 * 获取医院列表
	 */
	public void getHospitalList(){
		
		RequestParams params   = new RequestParams();
		
		YzyHttpClient.get(DoctorAuthActivity.this, HttpUrlConfig.get_medical_org, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
						// Non-200 successes are ignored, and a JSONException is only printed, so
						// neither sends a message to the handler.
						if (statusCode == 200) {
							try {
								JSONObject obj = new JSONObject(content);
								info = obj.getString("info");
								// A status other than 1 is reported as a network error (code 0);
								// this screen stays open.
								if(1==(obj.getInt("status"))){
									Gson gson = new Gson();
									JSONArray p_array = obj.getJSONArray("data");
									
									for(int i=0;i<p_array.length();i++){
										
										// Each entry is mapped with Gson into a HospitalBean; its
										// name and id are appended together to keep mHosList and
										// mHosIDList aligned.
										HospitalBean hb = gson.fromJson(p_array.getString(i), HospitalBean.class);
										hospitalList.add(hb);
										mHosList.add(hb.getV_org_name());
							            mHosIDList.add(hb.getV_ord_id());
							            // Only the first hospital's offices seed the specialty
							            // list, appending both names and ids, so the specialty
							            // choices are not tied to the hospital later selected.
							            if (i==0) {
											ArrayList<OfficeBean> obList = hb.getOffices();
											if (obList!=null) {
												for(int j=0;j<obList.size();j++){
													OfficeBean ob = obList.get(j);
													mDepList.add(ob.getV_office_name());
													mDepIDList.add(ob.getV_office_id());
												}
											}
										}
									}
									handler.sendEmptyMessage(1);
								}else{
									handler.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
					}
			}
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				System.out.println("失败返回状态"+content);
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	/**
	 * 获取专科列表
	 */
	public void getSpecList(){
		
		RequestParams params   = new RequestParams();
		System.out.println("getSpecList");
		YzyHttpClient.get(DoctorAuthActivity.this, HttpUrlConfig.getSpec, params, new AsyncHttpResponseHandler(){
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, String content) {
				System.out.println("onSuccess:"+statusCode);
					// Specialty names are appended after whatever getHospitalList has already
					// added, so their order depends on which reply arrives first.
					if (statusCode == 200) {
						try {
							JSONObject obj = new JSONObject(content);
							info = obj.getString("info");
							if(1==(obj.getInt("status"))){
								Gson gson = new Gson();
								JSONArray p_array = obj.getJSONArray("data");
								
								for(int i=0;i<p_array.length();i++){
									JSONObject depObject = p_array.getJSONObject(i);
									// Only the name is appended and mDepIDList is not extended
									// here; the submission sends the name from mDepList alone.
									mDepList.add(depObject.getString("v_name"));
								}
								handler.sendEmptyMessage(1);
							}else{
								handler.sendEmptyMessage(0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
			}
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				System.out.println("失败返回状态"+content);
				handler.sendEmptyMessage(0);
			}
		});
	}
	
	/**
	 * 显示选择器
	 */
	private void showChooser() {
		new AlertDialog.Builder(DoctorAuthActivity.this)
		.setTitle("选择上传图片")
		.setNegativeButton("相册",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The gallery crop writes its output to mCropParams.uri and returns under
				// REQUEST_CROP.
				startActivityForResult(buildCropFromGalleryIntent(mCropParams), REQUEST_CROP);
			}
		})
		.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// The capture is stored at mCropParams.uri, and its REQUEST_CAMERA result starts a
				// crop of that same file.
				if(CameraUtil.checkCameraHardware(DoctorAuthActivity.this)){
					startActivityForResult( buildCaptureIntent(mCropParams.uri), REQUEST_CAMERA);
				}else {
					Toast.makeText(DoctorAuthActivity.this, "手机无相机，无法拍照！", Toast.LENGTH_SHORT).show();
				}
			}
		})
		.show();
	}
	
	/**
	 * onActivityResult
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel from any step shows a toast; result codes other than OK or CANCELED are
		// ignored.
		if(resultCode == Activity.RESULT_CANCELED) {
			Toast.makeText(this, "取消!", Toast.LENGTH_LONG).show();
		}else if(Activity.RESULT_OK == resultCode){
			switch (requestCode) {
			case REQUEST_CROP:
				Log.d("cropImage", "Photo cropped!");
				// ImageView skips reloading when given the uri it already shows, and the crop
				// always writes the same uri, so clearing it first forces the new image to load.
				mCertIv.setImageURI(null);
				mCertIv.setImageURI(mCropParams.uri);
				// The file path of the cropped uri becomes the file posted as v_card_pic in
				// goToCheck.
				mFilePath = mCropParams.uri.getPath();
				isUploadFile = true;
				break;
			case REQUEST_CAMERA: {
				// The photo taken at mCropParams.uri is handed to the crop action, whose result
				// returns under REQUEST_CROP and is shown as above.
				Intent intent = buildCropFromUriIntent(mCropParams);
				startActivityForResult(intent, REQUEST_CROP);
			}
			break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Asks the crop action for a 1:1, 250 by 250 crop of the given uri; its result arrives with
	 * 6387, which onActivityResult treats as a camera result.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");  
	    // crop为ture是设置在开启的intent中设置显示的view可以剪切  
	    intent.putExtra("crop", "true");  
	    // 　　aspectX aspectY 是宽高的比例  
		intent.putExtra("aspectX", 1);  
		intent.putExtra("aspectY", 1);  
	    // 　　outputX outputY 是裁剪图片宽高  
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		// With return-data the cropped bitmap comes back in the result's "data" extra, the key
		// setPicToView reads.
		intent.putExtra("return-data", true);
		System.out.println("path:"+uri.getEncodedPath());
		startActivityForResult(intent,REQUEST_CameraCut_CODE);
	}
	
	/**
	 * Writes the "data" bitmap extra as a JPEG at quality 100 to a file named by the current
	 * millisecond time, e.g. cacheDir/1700000000000.jpg, shows it on mCertIv and marks the image
	 * as attached.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
	    if (extras != null) {
	    	FileOutputStream b = null;
			try {
				Bitmap photo = (Bitmap) extras.getParcelable("data");
				Drawable drawable = new BitmapDrawable(photo);
				
				String timeString = new StringBuilder()
		        		.append(System.currentTimeMillis())
			  	    	.toString();
				// The file goes to HttpUrlConfig.cacheDir when SDUtil reports an SD card,
				// otherwise to HttpUrlConfig.dataDir.
				if (SDUtil.hasSDCard()) {
					mFilePath = new StringBuilder()
						.append(HttpUrlConfig.cacheDir).append("/")
		    			.append(timeString).append(".jpg").toString();
			    	System.out.println(mFilePath);
				}else {
					mFilePath = new StringBuilder().append(HttpUrlConfig.dataDir).append("/").append(timeString).append(".jpg").toString();
	    		}
				// If opening or compressing fails, the exception is printed and isUploadFile stays
				// unchanged; the finally block flushes and closes the stream whenever it was
				// opened.
				b = new FileOutputStream(mFilePath);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, b);
				mCertIv.setBackgroundDrawable(drawable);
				isUploadFile = true;
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				try {
					if(b != null) {
						b.flush();
						b.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	   }
	}
	
	/**
	 * 提交信息审核
	 * @throws FileNotFoundException 
	 * @throws UnsupportedEncodingException 
	 */
	private void goToCheck() throws UnsupportedEncodingException, FileNotFoundException {
		
		// The dialog stays up until the handler receives the reply's message code.
		pd=ProgressDialog.show(this, "", "正在提交认证信息...");
		
		RequestParams requestParams = new RequestParams();
		// A null user id is sent as "null".
		requestParams.put("v_doctor_id", String.valueOf(MyApplication.getInstance().getUserBean().getV_user_id()));
		requestParams.put("v_login_type", "2");
		// The stored positions index the parallel lists; for a hospital chosen at position 2,
		// v_ord_id is mHosIDList.get(2), the id of the second hospital in the server reply.
		requestParams.put("v_ord_id", mHosIDList.get(hospitalPosition).toString());
		requestParams.put("v_org_name",mHosList.get(hospitalPosition).toString());
		// The specialty and title are sent as display names; only the title also sends its code,
		// as i_level.
		requestParams.put("v_office", mDepList.get(departmentPosition).toString());
		requestParams.put("v_title", mProfessList.get(titlePosition).toString());
		requestParams.put("i_level", mProfessIDList.get(titlePosition).toString());
		
		// The image is attached only when a path exists; the multipart body then carries the file
		// under v_card_pic.
		if(mFilePath != null)
			requestParams.put("v_card_pic",new File(mFilePath));
		
		YzyHttpClient.postRequestParams(HttpUrlConfig.checkInfo, requestParams, new AsyncHttpResponseHandler(){

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, String content)
			{
				if (statusCode == 200) {
					try {
						JSONObject obj = new JSONObject(content);
						info =  obj.getString("info");
						int status = obj.getInt("status");
						// "data" is read before the status check, so a reply without it throws and
						// is reported as code 0 rather than 102.
						JSONObject userObj = obj.getJSONObject("data");
						if(1==status){
							// On acceptance the cached profile is updated in place: status 0,
							// level name, hospital name, real name and sex from the reply,
							// profession and introduction cleared.
							CacheUtil.i_status = 0;
							MyApplication app = ((MyApplication)getApplicationContext());
							app.getUserBean().setI_status(String.valueOf(CacheUtil.i_status));
							CacheUtil.positiontitle = userObj.getString("i_level_name");
							CacheUtil.ordname = mHosList.get(hospitalPosition).toString();
							CacheUtil.userName = userObj.getString("v_real_name");
							CacheUtil.profession = "";
							CacheUtil.introduce = "";
							CacheUtil.i_sex = userObj.getString("i_sex");
							handler.sendEmptyMessage(100);
						}else{
							// Any other status still sends the user to AuditingActivity through
							// code 102.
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
				// A transport failure is reported as a network error; this screen stays open.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onFinish()
			{
			}
			
		});
	}
	
	/**
	 * 构造裁剪Intent
	 */
	public static Intent buildCropIntent(String action, CropParams mCropParams, boolean isCapture) {
		
		Intent intent = new Intent(action);
		
		// Capture mode crops the given uri with its type; gallery mode starts ACTION_PICK on the
		// external images collection, with every crop setting copied from CropParams.
		if(isCapture) {
			intent.setDataAndType(mCropParams.uri, mCropParams.type);
		}else {
			intent.setType(mCropParams.type);
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		intent.putExtra("crop", mCropParams.crop);
		intent.putExtra("scale", mCropParams.scale);
		intent.putExtra("aspectX", mCropParams.aspectX);
		intent.putExtra("aspectY", mCropParams.aspectY);
		intent.putExtra("outputX", mCropParams.outputX);
		intent.putExtra("outputY", mCropParams.outputY);
		intent.putExtra("return-data", mCropParams.returnData);
		intent.putExtra("outputFormat", mCropParams.outputFormat);
		intent.putExtra("noFaceDetection", mCropParams.noFaceDetection);
		intent.putExtra("scaleUpIfNeeded", mCropParams.scaleUpIfNeeded);
		// EXTRA_OUTPUT makes the picker or crop write its result to mCropParams.uri, which is
		// where onActivityResult reads it from.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropParams.uri);
		return intent;
	}
	
	/**
	 * Crops an existing image at mCropParams.uri, used after a camera capture.
	 */
	public static Intent buildCropFromUriIntent(CropParams mCropParams) {
		return buildCropIntent("com.android.camera.action.CROP", mCropParams, true);
	}
	
	/**
	 * Picks and crops an image from the gallery in one step.
	 */
	public static Intent buildCropFromGalleryIntent(CropParams mCropParams) {
		return buildCropIntent(Intent.ACTION_PICK, mCropParams, false);
	}
	
	/**
	 * Starts the camera with its full-size output written to the given uri.
	 */
	public static Intent buildCaptureIntent(Uri uri) {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
	}

}
