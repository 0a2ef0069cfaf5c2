/*
 * Shows a friend's profile from the UserBean passed in the "msg" extra, and lets the doctor either
 * start a friend consult or remove the friend. Starting a consult chains three steps:
 * submitsendMyfriend posts to the consult URL, httpHandler message 1 calls getConsult to fetch the
 * consult's details, and message 2 opens OnlineChat with the rebuilt consult and closes this
 * screen. Removing a friend goes from showAlertdialog to delMyfriend, whose result reaches the
 * separate handler. Both handlers show the shared fanl text, which holds the last server "info"
 * message or the network warning it starts with.
 */
package com.brivovo.beiduodoctor.friend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.BaseActivity;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.ConsultInfo;
import com.brivovo.beiduodoctor.bean.ReplyBean;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.bean.userInfo;
import com.brivovo.beiduodoctor.consult.OnlineChat;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.beiduodoctor.util.TimeUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendDetial_Activity extends BaseActivity {

    private TextView txtname, txtphone, txtSex, txtAge, olDting, newDting, txtAddress, txtjg, txtdegree, txtprofession, txtstation, txtismedical, txtmedicaltype;
    private TextView txtcard;
    private ImageView itemsIcon;

    private ImageView back_btn, right_btn;
    private TextView cententitle;
    private Button sendMsg;

    private Dialog progressDialog;

    /**
     * Friend whose profile is shown; set once in onCreate and read by both action buttons for the
     * target user id.
     */
    private UserBean userbean;
    /**
     * Filled first from the consult POST response, then replaced in getConsult by an object built
     * from the details response; this is the value handed to OnlineChat.
     */
    private ConsultInfo consult;

    /**
     * Kept as a field so the cancel listener created in showAlertdialog can dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Assigned only inside submitsendMyfriend's callback; getConsult uses its own local Gson.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_base);

        // The caller must put a serialized UserBean under "msg"; the cast fails for any other
        // type.
        userbean = (UserBean) getIntent().getSerializableExtra("msg");

        // Must run before setViewData, which writes into the views this call looks up.
        initview();

        setViewData(userbean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initview() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        cententitle = (TextView) findViewById(R.id.cententitle);
        cententitle.setText("好友资料");
        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        right_btn = (ImageView) findViewById(R.id.right_btn);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the removal dialog for the friend's user id; the dialog's submit button
                // sends the request.
                showAlertdialog(userbean.getV_user_id());
            }
        });

        txtname = (TextView) findViewById(R.id.txtname);
        txtphone = (TextView) findViewById(R.id.txtphone);
        txtSex = (TextView) findViewById(R.id.txtSex);
        txtAge = (TextView) findViewById(R.id.txtAge);
        olDting = (TextView) findViewById(R.id.olDting);
        newDting = (TextView) findViewById(R.id.newDting);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtjg = (TextView) findViewById(R.id.txtjg);
        txtdegree = (TextView) findViewById(R.id.txtdegree);
        txtprofession = (TextView) findViewById(R.id.txtprofession);
        txtstation = (TextView) findViewById(R.id.txtstation);
        txtmedicaltype = (TextView) findViewById(R.id.txtmedicaltype);
        txtismedical = (TextView) findViewById(R.id.txtismedical);
        txtcard = (TextView) findViewById(R.id.txtcard);
        itemsIcon = (ImageView) findViewById(R.id.itemsIcon);

        sendMsg = (Button) findViewById(R.id.sendMsg);
        // Only the presence of "isapply" matters, not its value; any non-null string hides both
        // the consult and remove actions, leaving a read-only profile.
        if (getIntent().getStringExtra("isapply") != null) {
            sendMsg.setVisibility(View.GONE);
            right_btn.setVisibility(View.GONE);
        }

        sendMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
               // The progress dialog is shown before the request starts. Every message handled by
               // httpHandler dismisses it. A success callback with a status other than 200 sends no
               // message, so the dialog stays up.
               initData();
               submitsendMyfriend(userbean.getV_user_id());
            }
        });
    }

    public void setViewData(UserBean bean) {
        txtname.setText(bean.getV_name());
        txtphone.setText(bean.getV_phone());
        // Only 1 selects the male text and icon; every other value, including 0, falls to the
        // female branch.
        if (bean.getI_sex() == 1) {
            txtSex.setText("男");
            itemsIcon.setBackgroundResource(R.drawable.boy);
        } else {
            txtSex.setText("女");
            itemsIcon.setBackgroundResource(R.drawable.girl);
        }

        // StringBuilder.append turns a null birthday into the text "null", so a missing value
        // reaches the check below instead of throwing; a null birthday shows "未知" (unknown).
        String birthday = new StringBuilder().append(bean.getD_birthday()).toString();
        if (birthday.equals("") || birthday.equals("null")) {
            txtAge.setText("未知");
        } else {
            // The birthday string is parsed as a long, formatted as a date string, and then
            // converted to an age in years by TimeUtil.
            String time = TimeUtil.TimeStamp2Date(Long.parseLong(birthday), "yyyy-MM-dd HH:mm:ss");

            int birthdaytxt = TimeUtil.getAgeByBirthday(time);
            txtAge.setText(new StringBuilder().append(birthdaytxt).append("岁").toString());
        }
        // A null appointment count is shown as 0.
        if (bean.getDtingnum() != null) {
            olDting.setText("已预约：" + bean.getDtingnum() + "次");
        } else {
            olDting.setText("已预约：0次");
        }
        // Both a null and an empty date fall to the "no recent appointment" text; otherwise
        // MyFriend_Activity.getdate formats the date for display.
        if (bean.getDtingdate() != null && (!bean.getDtingdate().equals(""))) {
            String time = MyFriend_Activity.getdate(bean.getDtingdate());
            newDting.setText("最近一次预约：" + time);
        } else {
            newDting.setText("最近没有预约");
        }
        // These fields are concatenated as they come, so a null value shows as the text "null"
        // after its label.
        txtAddress.setText("家庭住址：" + bean.getV_address());
        txtdegree.setText("文化程度：" + bean.getI_degree());
        txtprofession.setText("从事行业：" + bean.getI_profession());
        txtstation.setText("任职岗位：" + bean.getI_station());
        txtmedicaltype.setText("医保类型：" + bean.getI_medicaltype());
        // The literal string "null" leaves the text at the layout's default; "1" shows yes;
        // anything else, including a Java null (since "null".equals(null) is false), shows no.
        if (!"null".equals(bean.getI_ismedical())) {
            if ("1".equals(bean.getI_ismedical())) {
                txtismedical.setText("是否购置商业保险：是");
            } else {
                txtismedical.setText("是否购置商业保险：否");
            }
        }
        // Province and city are joined with four spaces; if only the city is present, the text
        // starts with those spaces.
        String string = "";
        if (bean.getI_province() != null) {
            string = string + bean.getI_province();
        }
        if (bean.getI_market() != null) {
            string = string + "    " + bean.getI_market();
        }
        txtjg.setText(string);
        // The card row is shown only for a non-empty card value; its click listener below does
        // nothing.
        if (bean.getV_card() != null && !"".equals(bean.getV_card())) {
            txtcard.setVisibility(View.VISIBLE);
        } else {
            txtcard.setVisibility(View.GONE);
        }
        txtcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Saves the response body to fileName inside HttpUrlConfig.cacheDir, requesting it with an
     * Excel content type, and reports the outcome with a toast.
     */
    public void downloadFile(String fileUrl, String fileName) {
        File myfile = new File(HttpUrlConfig.cacheDir, fileName);
        YzyHttpClient.postDownFile(MyFriendDetial_Activity.this, fileUrl, null,
                "application/vnd.ms-excel", new FileAsyncHttpResponseHandler(
                        myfile) {
                    @Override
                    public void onSuccess(int statusCode, File file) {
                        super.onSuccess(statusCode, file);
                        // A success callback with any status other than 200 shows no toast.
                        if (statusCode == 200) {
                            Toast.makeText(MyFriendDetial_Activity.this, "下载成功",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          File response) {
                        Toast.makeText(MyFriendDetial_Activity.this, "下载出错",
                                Toast.LENGTH_LONG).show();
                        super.onFailure(statusCode, error, response);
                    }
                });
    }

    /**
     * Asks the server to open a consult between the logged-in doctor and this friend; the body is
     * the string form of the RequestParams, encoded as UTF-8 and sent as a raw entity.
     */
    public void submitsendMyfriend(String userid) {

        RequestParams params = new RequestParams();
        // The doctor id comes from CacheUtil; appending through StringBuilder turns a null id into
        // the text "null".
        params.put("v_doctor_id", new StringBuilder().append(CacheUtil.userid).toString());
        params.put("v_login_id", userid);
        params.put("is_friend", "1");
        params.put("i_consult_way", "1");

        byte[] bytes = null;
        try {
            // UTF-8 is always supported, so the catch is not expected to run; if it did, bytes
            // would stay null.
            bytes = params.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = new ByteArrayEntity(bytes);
        YzyHttpClient.post(MyFriendDetial_Activity.this, HttpUrlConfig.consult, entity,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        if (statusCode == 200) {
                             gson = new Gson();
                            JSONObject obj;
                            try {
                                obj = new JSONObject(content);
                                int status = obj.getInt("status");
                                // fanl is read after status, so if "status" is missing the
                                // JSONException leaves fanl unchanged and the toast shows its
                                // earlier text.
                                fanl = obj.getString("info");
                                if (status == 1) {
                                    String data = obj.getString("data");
                                    // The parsed ConsultInfo must carry v_consult_id, because
                                    // getConsult builds its query from it.
                                    consult = gson.fromJson(data, ConsultInfo.class);
                                    // The handler runs on the main thread, dismisses the progress
                                    // dialog, and then calls getConsult; no progress dialog is
                                    // shown while that second request runs.
                                    httpHandler.sendEmptyMessage(1);
                                } else {
                                    httpHandler.sendEmptyMessage(3);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                httpHandler.sendEmptyMessage(3);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {

                        super.onFailure(error, content);
                        // Network failure shows fanl, which is the default network warning unless
                        // an earlier response replaced it.
                        httpHandler.sendEmptyMessage(3);
                    }

                }
        );

    }

    /**
     * Must only run after consult has been set by submitsendMyfriend, since it reads the consult
     * id; httpHandler message 1 is its only caller here.
     */
    public void getConsult() {
        RequestParams params = new RequestParams();
        params.put("information_type", "1");
        params.put("information_type_id", new StringBuilder().append(consult.getV_consult_id()).toString());

        YzyHttpClient.get(MyFriendDetial_Activity.this, HttpUrlConfig.demand, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        if (statusCode == 200) {
                            Gson gson = new Gson();
                            JSONObject obj;
                            try {
                                obj = new JSONObject(content);
                                fanl = obj.getString("info");
                                int status = obj.getInt("status");
                                if (status == 1) {
                                    JSONArray dataList = obj.getJSONArray("data");
                                    // Every array element replaces consult, so the last element
                                    // wins; an empty array keeps the consult from the POST and
                                    // still leads to message 2.
                                    if (dataList.length() > 0) {
                                        for (int i = 0; i < dataList.length(); i++) {
                                            JSONObject userObj = dataList.getJSONObject(i);

                                            consult = new ConsultInfo();
                                            consult.setV_consult_id(userObj.getString("v_consult_id"));
                                            consult.setI_status(userObj.getString("i_status"));
                                            consult.setV_content(userObj.getString("v_content"));
                                            consult.setI_result(userObj.getString("i_result"));
                                            // The "user" value is read as a string to test for
                                            // emptiness before it is parsed as an array; each
                                            // parsed user overwrites the previous one, so the last
                                            // one is stored.
                                            String userinfoStr = userObj.getString("user");
                                            userInfo user = null;
                                            if (EmptyUtil.IsNotEmpty(userinfoStr)) {
                                                JSONArray uList = userObj.getJSONArray("user");
                                                for (int j = 0; j < uList.length(); j++) {
                                                    if (uList.length() > 0) {
                                                        user = gson.fromJson(uList.getString(j), userInfo.class);
                                                        consult.setV_name(user.getV_name());
                                                        consult.setUserinfo(user);
                                                    }
                                                }
                                            }
                                            // Empty text stores "notime"; the literal "null"
                                            // stores nothing and leaves the ConsultInfo default;
                                            // any other value is stored as is.
                                            if (!TextUtils.isEmpty(userObj.getString("d_create_time"))) {
                                                if (!"null".equals(userObj.getString("d_create_time"))) {
                                                    consult.setD_create_time(userObj.getString("d_create_time"));
                                                }
                                            } else {
                                                consult.setD_create_time("notime");
                                            }

                                            // Each reply object is converted by Gson, and the new
                                            // list replaces any reply list on the consult.
                                            String replylistStr = userObj.getString("replylist");
                                            if (EmptyUtil.IsNotEmpty(replylistStr)) {
                                                JSONArray replyList = userObj.getJSONArray("replylist");
                                                ArrayList<ReplyBean> replylist = new ArrayList<ReplyBean>();
                                                for (int u = 0; u < replyList.length(); u++) {
                                                    JSONObject replyObj = replyList.getJSONObject(u);
                                                    ReplyBean reply = gson.fromJson(replyObj.toString(), ReplyBean.class);
                                                    reply.setV_reply_content(reply.getV_reply_content());
                                                    replylist.add(reply);
                                                }
                                                consult.setReplylist(replylist);
                                            }

                                        }

                                    }
                                    // Sent whenever status is 1. This callback overrides no
                                    // onFailure, so a failed request sends no message and the flow
                                    // stops there.
                                    httpHandler.sendEmptyMessage(2);
                                } else {
                                    httpHandler.sendEmptyMessage(3);
                                }
                            } catch (JSONException e) {

                                httpHandler.sendEmptyMessage(3);
                                e.printStackTrace();
                            }
                        }
                    }

                }
        );

    }

    /**
     * Created on the main thread with the activity, so these cases run on the UI thread; every
     * message first dismisses the progress dialog and then dispatches on what.
     */
    private Handler httpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            switch (msg.what) {
                case 1:
                    getConsult();
                    break;
                case 2:
                    // OnlineChat receives consultType 1, the "true" friend flag and the consult;
                    // finish removes this profile screen, so going back from the chat skips it.
                    Intent it = new Intent(MyFriendDetial_Activity.this, OnlineChat.class);
                    it.putExtra("consultType", 1);
                    it.putExtra("isfriend", "true");
                    it.putExtra("consultInfo", consult);
                    startActivity(it);
                    finish();

                    break;
                case 3:
                    // Shows the last server message, or the default network warning.
                    Toast.makeText(MyFriendDetial_Activity.this, fanl, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a new progress dialog on each call and replaces the field, so httpHandler can only
     * dismiss the most recent one.
     */
    private void initData() {
        progressDialog = new Dialog(MyFriendDetial_Activity.this,
                R.style.progress_dialog);
        progressDialog.setContentView(R.layout.loding_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.tv_loading);
        // The loading text reads "loading, please wait".
        msg.setText("加载中,请稍候!");
        progressDialog.show();
    }

    /**
     * Sends the doctor id, the friend's user id and the reason text typed in the dialog; the body
     * is built the same way as in submitsendMyfriend.
     */
    public void delMyfriend(String userid, String v_content) {
        RequestParams params = new RequestParams();
        params.put("v_doctor_id", new StringBuilder().append(CacheUtil.userid).toString());
        params.put("v_user_id", userid);
        params.put("v_content", v_content);

        byte[] bytes = null;
        try {
            bytes = params.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = new ByteArrayEntity(bytes);
        YzyHttpClient.post(MyFriendDetial_Activity.this, HttpUrlConfig.delmyfriend, entity,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        if (statusCode == 200) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(content);
                                int status = obj.getInt("status");
                                fanl = obj.getString("info");
                                if (status == 1) {
                                    // Status 1 leads to a toast and closing the screen; any other
                                    // status, a parse error or a network failure only shows the
                                    // toast.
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
                        handler.sendEmptyMessage(2);
                    }

                }
        );

    }

    /**
     * Handles removal results only; unlike httpHandler, it touches no progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(MyFriendDetial_Activity.this, fanl, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 2:
                    Toast.makeText(MyFriendDetial_Activity.this, fanl, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by both handlers; every parsed response overwrites it with the server's "info" text,
     * and the initial value is a slow-network warning.
     */
    private String fanl = "网络较慢，请检查网络状况是否良好！";

    private void showAlertdialog(final String userid) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View loginfo = inflater.inflate(R.layout.lj_dialog, null, false);
        dialog = new AlertDialog.Builder(this).create();
        // Custom content is set after show(), because AlertDialog installs its own layout when it
        // is first shown and would replace content set earlier.
        dialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in the custom layout bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(R.layout.lj_dialog);
        final EditText casetxt = (EditText) dialog.getWindow().findViewById(R.id.casetxt);
        Button cancleButton = (Button) dialog.getWindow().findViewById(R.id.cancleButton);
        Button submitButton = (Button) dialog.getWindow().findViewById(R.id.submitButton);
        cancleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Empty text is allowed and is sent unchanged; the dialog stays open until removal
                // succeeds and the activity finishes.
                String vcontent = casetxt.getText().toString();
                delMyfriend(userid, vcontent);
            }
        });

    }

}
