/*
 * Settings screen where the doctor switches whether friend requests are accepted, and which links
 * to a friend-permission screen. The switch starts from CacheUtil.v_isappend_friend, where "2"
 * means off. Each toggle posts the new value to the server. Only a status-1 reply writes the value
 * back to the cache; a rejection or network failure sets the switch back to the cached value.
 */
package com.brivovo.beiduodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.view.SwitchView;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MyshezhiActivity extends BaseActivity {
    private ImageView back_btn;
    private RelativeLayout rl_add_friend2;
    private SwitchView switch_view;
    /**
     * Last "info" text from the server, shown as a toast after each reply.
     */
    String info = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_shezhi);
        initUI();

    }

    private void initUI() {
        back_btn = (ImageView) findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rl_add_friend2 = (RelativeLayout) findViewById(R.id.rl_add_friend2);
        findViewById(R.id.rl_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyshezhiActivity.this, addFriendQuanxian.class));
            }
        });
        switch_view = (SwitchView) findViewById(R.id.switch_view);
        // Only "2" shows the switch as off; any other cached value shows it as on.
        if (CacheUtil.v_isappend_friend.equals("2")){
            switch_view.setSwitchStatus(false);
        }else {
            switch_view.setSwitchStatus(true);
        }
        switch_view.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean newState) {
                // Off is sent as "2" and on as "1", the same encoding that is read from the cache
                // above.
                if (!newState)  isapplyfriend("2");
                else isapplyfriend("1");
            }
        });
    }

    /**
     * The switch already shows the new state when this runs, so the reply either confirms the new
     * value into the cache or moves the switch back.
     */
    private void isapplyfriend(final String  isappend) {

        RequestParams params = new RequestParams();

        params.put("v_doctor_id", CacheUtil.userid+"");

        params.put("v_isappend_friend",isappend);

        ByteArrayEntity entity = null;
        try {
            // The body is the RequestParams text encoded as UTF-8 bytes inside a ByteArrayEntity;
            // every Java platform supports UTF-8, so the catch does not run in practice.
            byte[] b = params.toString().getBytes(
                    "utf-8");
            entity = new ByteArrayEntity(b);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        YzyHttpClient.post(MyshezhiActivity.this, HttpUrlConfig.isapplyfriend,
                entity, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // A success callback with any other status code does nothing: no toast,
                        // and the switch is not reset.
                        if (statusCode == 200) {
                            try {
                                JSONObject obj = new JSONObject(content);

                                 info = obj.getString("info");

                                Toast.makeText(MyshezhiActivity.this,
                                        info, Toast.LENGTH_SHORT).show();
                                // The cache takes the new value only when the server took it
                                // (status 1); otherwise, as when the request fails, the switch
                                // turns back to the cached value.
                                if (obj.getInt("status") == 1) {
                                    CacheUtil.v_isappend_friend = isappend;
                                } else {
                                    switch_view.setSwitchStatus(!CacheUtil.v_isappend_friend.equals("2"));
                                }
                            } catch (JSONException e) {

                                // A reply that cannot be parsed leaves the switch in its new
                                // position and the cache unchanged.
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // The cache was not updated for this request, so this restores the switch
                        // to the last value the server accepted.
                        switch_view.setSwitchStatus(!CacheUtil.v_isappend_friend.equals("2"));
                        Toast.makeText(MyshezhiActivity.this,
                                "请检查网络连接...", Toast.LENGTH_SHORT).show();
                    }

                });
    }
}
