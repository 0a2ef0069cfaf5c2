/*
 * Shows one friend-request message, passed in the Intent as a Serializable under "msg", and lets
 * the doctor accept or refuse it. onCreate reads the message, then initView binds views and
 * listeners, then initData fills the views, so msginfo and the views are set before anything reads
 * them. Both buttons call submit, which posts the answer together with CacheUtil.userid and passes
 * the outcome to the handler. Message 1 shows the reply text and closes the screen, and message 2
 * shows it and stays open.
 */
package com.brivovo.beiduodoctor.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.MsgInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.TimeUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请详情界面
 */
public class ApplyFriendDetial_Actitvity extends Activity {


    private ImageView back_btn;
    /**
     * 输出
     **/
    private TextView cententitle, txtname, txtphone, txtSex, txtAge, txtcontent;
    /**
     * 头像
     **/
    private ImageView userpic;
    /**
     * 操作布局
     **/
    private RelativeLayout relatintent;


    private Button buttonagree, buttonrefuse;

    /**
     * 初始化参数
     **/
    private MsgInfo msginfo;


    /**
     * 服务器返回信息
     **/
    private String fanl = "网络较慢，请检查网络状况是否良好！";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lj_applyfriend_detail);
        // 得到消息对象
        msginfo = (MsgInfo) this.getIntent().getSerializableExtra("msg");
        // 初始化控件
        initView();
        // 初始化数据
        initData();
    }

    public void initView() {
        // 界面控件初始化
        back_btn = (ImageView) findViewById(R.id.back_btn);
        cententitle = (TextView) findViewById(R.id.cententitle);
        cententitle.setText("好友申请消息");
        // 设置返回键点击事件
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // 头像
        userpic = (ImageView) findViewById(R.id.userpic);
        // 名字
        txtname = (TextView) findViewById(R.id.txtname);
        // 电话
        txtphone = (TextView) findViewById(R.id.txtphone);
        // 性别
        txtSex = (TextView) findViewById(R.id.txtSex);
        // 年龄
        txtAge = (TextView) findViewById(R.id.txtAge);
        // 申请内容
        txtcontent = (TextView) findViewById(R.id.txtcontent);
        // 转向资料
        relatintent = (RelativeLayout) findViewById(R.id.relatintent);
        // 同意
        buttonagree = (Button) findViewById(R.id.buttonagree);
        // 拒绝
        buttonrefuse = (Button) findViewById(R.id.buttonrefuse);

        // 设置同意点击事件
        buttonagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Code 1 is sent as submittype for agree. The message's type id is passed as
                // submit's userid argument, so it goes out as v_user_id.
                submit(msginfo.getInformation_type_id(), 1, msginfo.getInformation_id());
            }

        });
        // 设置拒绝点击事件
        buttonrefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Refusing sends code 2 with the same message ids as agreeing.
                submit(msginfo.getInformation_type_id(), 2, msginfo.getInformation_id());
            }

        });
        // 设置个人详情点击事件
        relatintent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 转向个人详情界面
                Intent intent = new Intent(ApplyFriendDetial_Actitvity.this, UserDetialActivity.class);
                // Only the nested UserBean is passed on under "msg", so the next screen gets the
                // user, not the whole message.
                intent.putExtra("msg", msginfo.getUserbean());
                startActivity(intent);
            }

        });
    }

    /**
     * msginfo must carry a non-null UserBean, because every line below reads through
     * getUserbean().
     */
    public void initData() {
        // 设置名字
        txtname.setText(msginfo.getUserbean().getV_name());
        // 设置电话
        txtphone.setText(msginfo.getUserbean().getV_phone());
        // 设置性别
        if (msginfo.getUserbean().getI_sex() == 1) {
            txtSex.setText("男");
            userpic.setBackgroundResource(R.drawable.boy);
        } else {
            txtSex.setText("女");
            userpic.setBackgroundResource(R.drawable.girl);
        }
        // 设置年龄
        String birthday = msginfo.getUserbean().getD_birthday();
        String age = "";
        // The text "null" counts as missing, the same as a null or empty string.
        if (!(birthday == null || birthday.equals("") || birthday.equals("null"))) {
            // birthday must be numeric text here, because Long.parseLong throws
            // NumberFormatException for anything else and this method does not catch it.
            String time = TimeUtil.TimeStamp2Date(Long.parseLong(birthday), "yyyy-MM-dd HH:mm:ss");
            int birthdaytxt = TimeUtil.getAgeByBirthday(time);
            age = String.valueOf(birthdaytxt);
            // 设置年龄
            txtAge.setText(age + "岁");
        } else {
            // age is still empty at this point, so the field is blank rather than showing the unit
            // on its own.
            txtAge.setText(age);
        }
        // 设置具体内容
        if (msginfo.getInformation_content() != null) {
            txtcontent.setText(msginfo.getInformation_content());
        } else {
            txtcontent.setText("");
        }

        // The literal goes on the left, so a null status simply leaves both buttons visible. A
        // status of "1" or "2" removes both buttons, so submit cannot be reached from this screen.
        if ("1".equals(msginfo.getInformation_status()) || "2".equals(msginfo.getInformation_status())) {
            buttonagree.setVisibility(View.GONE);
            buttonrefuse.setVisibility(View.GONE);
        }

    }

    /**
     * Handler
     **/
    private Handler handler = new Handler() {
        // The handler is built as a field on the main thread, so HTTP callbacks can hand it UI
        // work. Only code 1 closes the screen.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // fanl holds the server's info text once a reply has parsed that far, and
                    // otherwise the default network message.
                    Toast.makeText(ApplyFriendDetial_Actitvity.this, fanl, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 2:
                    Toast.makeText(ApplyFriendDetial_Actitvity.this, fanl, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * 后台判断是否申请数据更新
     */
    public void submit(String userid, int type, String informationid) {

        // Builds the agree/refuse request from the doctor id, user id, answer code and message id,
        // then posts it as a raw body rather than as form parameters.
        RequestParams params = new RequestParams();
        params.put("v_doctor_id", CacheUtil.userid + "");
        params.put("v_user_id", userid);
        // 1同意2拒绝
        params.put("submittype", type + "");

        // 消息id
        params.put("information_id", informationid);

        byte[] bs = null;
        try {
            // UTF-8 is a charset every Java runtime must support, so bs is filled and the catch
            // does not run in practice.
            bs = params.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The text form of the params, as raw bytes, becomes the POST body.
        ByteArrayEntity entity = new ByteArrayEntity(bs);

        YzyHttpClient.post(this, HttpUrlConfig.submitisfriend, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // A non-200 reply sends no message, so no toast appears and the screen stays open.
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int status = jsonObject.getInt("status");
                        // info is read before the status branch, so both outcomes show the
                        // server's text. A missing status or info key goes to the catch, which
                        // shows whatever fanl already held.
                        fanl = jsonObject.getString("info");

                        if (status == 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A transport failure shows fanl, which is the default network text unless an
                // earlier reply replaced it.
                handler.sendEmptyMessage(2);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
