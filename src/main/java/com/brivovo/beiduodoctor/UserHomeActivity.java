/*
 * Hosts the user's main screen with home and me tabs, and swaps the matching fragment into
 * main_content when a radio button is checked. onResume restores the global CacheUtil fields from
 * the application's UserBean, or sends the user back to FirstActivity when that data is missing. A
 * broadcast with the KICKEDOFF action calls the logout endpoint and then wipes the session and
 * reopens MainHomeActivity. Two back presses within two seconds exit the process. The activity
 * adds itself to MyApplication, so finishAllActivity can close it.
 */
package com.brivovo.beiduodoctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.customView.ProgressHUD;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.CCPUtil;
import com.brivovo.common.MyApplication;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 类名称：UserHomeActivity<br>
 * 类描述：用户的主界面 <br>
 */

public class UserHomeActivity extends FragmentActivity{
    //处理医生多处登陆被挤下线部分代码
    private ProgressHUD alertProgress;
    /**
     * Each instance has its own receiver, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    /**
     * homeChangeStatus sets this to 2, and info to the server's message, when its post returns
     * status 1.
     */
    private int login_status =1;
    private String info = "";
    /**
     * Holds the most recently created instance, assigned at the start of onCreate.
     */
    public static UserHomeActivity activity;


    private UserHomeFragment userHomeFm;
    private UserMeFragment userMeFm;

    private RadioGroup mTabRg;
    private RadioButton mHomeRb,mMeRb;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;

    private int flag;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        //处理医生多处登陆被挤下线部分代码 开始
        if (receiver == null) {
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("您的账号在其它手机上登陆了");
                    // The HUD is built on the receiver's context and is dismissed in
                    // clearEverything.
                    alertProgress = ProgressHUD.show(context, "您的账号在其它手机上登陆了，退出中", true, true,
                            null);
                    final RequestParams rp = new RequestParams();
                    // Logout is keyed by the current user id, which is read here before
                    // clearEverything sets it to 0.
                    rp.put("v_login_id", CacheUtil.userid+"");
                    YzyHttpClient.get(UserHomeActivity.this, HttpUrlConfig.logout, rp, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] bContent) {
                            try {
                                new String(bContent, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // The session is cleared whether the logout succeeds or fails.
                            clearEverything();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] bContent, Throwable throwable) {
                            clearEverything();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
            };

        }
        //处理医生多处登陆被挤下线部分代码 结束


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_home);
        // The action string must match the one the sender broadcasts. Registration here pairs with
        // unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter(
                "com.brivovo.renlevel.KICKEDOFF"));
        MyApplication.getInstance().addActivity(this);

        initTabMenuView();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Example: with mExitTime 0, a press at 10000 ms gives a gap of 10000, which is over
            // 2000, so the hint is shown and mExitTime becomes 10000. A second press at 11500 ms
            // gives a gap of 1500 and takes the exit branch.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(UserHomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // A userid above 0 means a user is logged in, so the offline status is posted. The
                // post's onFinish then ends the process.
                if(CacheUtil.userid>0){
                    homeChangeStatus();
                }
                MyApplication.getInstance().finishAllActivity();
                finish();
                CacheUtil.isLogin=false;
                CCPUtil.getInstance().disconnectCCP();
                // With a status post started, the process is killed once it has finished (see
                // homeChangeStatus); otherwise at once.
                if (CacheUtil.userid <= 0) {
                    System.exit(0);
                }
            }
            // Back is consumed in both branches. Other keys get the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication app = (MyApplication) getApplicationContext();
        // Without a UserBean in the application, the user is sent to FirstActivity with flag 5 and
        // CLEAR_TOP, and this activity finishes.
        if (app == null || (app != null && app.getUserBean() == null)) {
            Log.e("错误", "内存释放...");
            Intent intent = new Intent(UserHomeActivity.this, FirstActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("flag", 5);
            startActivity(intent);
            finish();
            return;
        }
        // A non-empty userName means CacheUtil is already filled, so nothing is read again.
        if (CacheUtil.userName != null && !"".equals(CacheUtil.userName)) {
            return;
        }

        if (app.getUserBean().getV_user_id() == null) {
            Intent intent = new Intent(UserHomeActivity.this, FirstActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("flag", 5);
            startActivity(intent);
            finish();
            return;
        }
        CacheUtil.userName = app.getUserBean().getV_name();
        // Integer.valueOf requires the user id and status to be numeric strings, or it throws
        // NumberFormatException.
        CacheUtil.userid = Integer.valueOf(app.getUserBean().getV_user_id());
        CacheUtil.i_status = Integer.valueOf(app.getUserBean().getI_status());
        CacheUtil.ordname = app.getUserBean().getV_unit();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void initTabMenuView() {
        // Both fragments are created up front and kept, so switching tabs reuses the same
        // instances. replace removes whichever fragment was shown.
        userHomeFm = new UserHomeFragment();
        userMeFm = new UserMeFragment();

        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, userHomeFm).commit();

        mTabRg = (RadioGroup) findViewById(R.id.tab_menu);
        mHomeRb = (RadioButton) findViewById(R.id.rb_home);
        mMeRb = (RadioButton) findViewById(R.id.rb_me);

        // The home fragment is shown first, so the styling starts with home highlighted.
        updateRbStatus(R.id.rb_home);


        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        if (userHomeFm == null) {
                            userHomeFm = new UserHomeFragment();
                        }

                        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, userHomeFm).commit();
                        updateRbStatus(checkedId);
                        break;
                    case R.id.rb_me:
                        if (userMeFm == null) {
                            userMeFm = new UserMeFragment();
                        }

                        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, userMeFm).commit();
                        updateRbStatus(checkedId);
                        break;
                }
            }
        });
    }

    /**
     * Any id other than rb_home highlights the me tab. The checked tab gets the _y icon and
     * sky_blue text, and the other gets the plain icon and darkgray text.
     */
    private void updateRbStatus(int id) {
        Drawable homeDraw = getResources().getDrawable(R.drawable.iconfont_zhuye);
        Drawable homeYDraw = getResources().getDrawable(R.drawable.iconfont_zhuye_y);
        Drawable meDraw = getResources().getDrawable(R.drawable.iconfont_me);
        Drawable meYDraw = getResources().getDrawable(R.drawable.iconfont_me_y);

        if (id == R.id.rb_home) {
            mHomeRb.setCompoundDrawablesWithIntrinsicBounds(homeYDraw, null, null, null);
            mMeRb.setCompoundDrawablesWithIntrinsicBounds(meDraw, null, null, null);

            mHomeRb.setTextColor(getResources().getColor(R.color.sky_blue));
            mMeRb.setTextColor(getResources().getColor(R.color.darkgray));

        } else {
            mHomeRb.setCompoundDrawablesWithIntrinsicBounds(homeDraw, null, null, null);
            mMeRb.setCompoundDrawablesWithIntrinsicBounds(meYDraw, null, null, null);

            mHomeRb.setTextColor(getResources().getColor(R.color.darkgray));
            mMeRb.setTextColor(getResources().getColor(R.color.sky_blue));

        }
    }


    public void homeChangeStatus(){
        try {
            RequestParams rp = new RequestParams();
            rp.put("v_doctor_id", CacheUtil.userid + "");
            rp.put("i_login_status", "2");
            // The params are turned into their text form and sent as a raw UTF-8 body rather than
            // as form fields.
            byte[] bytes = rp.toString().getBytes("utf-8");
            ByteArrayEntity entity = new ByteArrayEntity(bytes);
            YzyHttpClient.post(UserHomeActivity.this, HttpUrlConfig.changeStatus, entity, new AsyncHttpResponseHandler() {
                // 当请求成功是被调用
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    if (statusCode == 200) {
                        try {
                            String content = new String(bytes, "UTF-8");
                            JSONObject Obj = new JSONObject(content);
                            info = Obj.getString("info");
                            // Only status 1 changes login_status. The process exits in onFinish
                            // either way.
                            if (Obj.getInt("status") == 1) {
                                login_status = 2;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // The library calls onFinish after success or failure, so the process exits
                    // once any reply or error arrives.
                    System.exit(0);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void clearEverything(){
        // The HUD is dismissed only while the activity is not finishing.
        if (alertProgress!=null && UserHomeActivity.this!=null && !UserHomeActivity.this.isFinishing()) {
            alertProgress.dismiss();
        }
        // Each global session field is reset to its logged-out value. userid 0 is what onKeyDown
        // treats as not logged in.
        CacheUtil.isLogin=false;
        CacheUtil.token="";
        CacheUtil.userid=0;
        CacheUtil.userName="";
        CacheUtil.userPhone="";
        CacheUtil.login_status=0;
        CacheUtil.profession="";
        CacheUtil.introduce="";
        CacheUtil.i_status=2;
        CacheUtil.positiontitle="";
        CacheUtil.ordname="";
        CacheUtil.departmentname="";
        CacheUtil.headimgname="";
        CacheUtil.hasChangeHead=false;
        CacheUtil.birthday="";
        CacheUtil.user = null;//注销后，清空用户的数据
		/*先断开云通讯*/
        CCPUtil.getInstance().disconnectCCP();

        Intent intent = new Intent();
        intent.setClass(UserHomeActivity.this, MainHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // MainHomeActivity is opened with flag 5 and CLEAR_TOP, and then every activity registered
        // with MyApplication is finished.
        intent.putExtra("flag", 5);
        startActivity(intent);

        MyApplication.getInstance().finishAllActivity();
    }


}
