/*
 * Lists friend-request messages for the doctor in CacheUtil.userid one server page at a time, with
 * pull-down refresh and pull-up loading. onCreate sets up the views and shows a progress dialog.
 * onResume, header refresh and footer load all call getusercontent, which parses each item into a
 * MsgInfo carrying its UserBean and then either replaces the list (page 1) or appends to it. The
 * list object is the one the adapter displays, and reply outcomes reach the UI only through
 * handler codes 1 to 4. Tapping a row opens the detail screen, and the clear button posts a
 * delete-all request after the user confirms.
 */
package com.brivovo.beiduodoctor.friend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevel.aActivity.AbActivity;
import com.renlevel.view.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.MsgInfo;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.common.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请列表界面
 */
public class ApplyFriend_Activity extends AbActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    // 集合
    private List<MsgInfo> list;
    // 临时集合
    private List<MsgInfo> templist;
    // 适配器
    public static MyFriend_APPLY_Adapter adapter;
    // 输出内容
    private TextView cententitle, right_txt;
    // 返回键
    private ImageView back_btn;
    // 重写的上拉刷新下载刷新控件
    private AbPullToRefreshView mAbPullToRefreshView = null;
    // 列表集合
    private ListView mListView = null;
    // 服务器反馈信息
    private String fanl = "网络较慢，请检查网络链接是否良好！";
    // 初始化Json转换器
    private Gson gson;
    // 初始化消息实体类
    private MsgInfo bean;
    // 初始化用户实体类
    private UserBean userbean;
    // 当前页码
    private int page = 1;
    // 清除确认对话框
    private AlertDialog.Builder builder;
    // 初始化对话框
    private DialogInterface dialog;
    // 加载进度对话框
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // 返回好友列表时刷新（同意的申请成为新好友）
        setResult(RESULT_OK);
        setAbContentView(R.layout.lj_apply_pull_to_refresh_list);
        // 获得界面控件
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        // 获得数据列表控件
        mListView = (ListView) findViewById(R.id.mListView);
        // 标题
        cententitle = (TextView) findViewById(R.id.cententitle);
        // 返回键
        back_btn = (ImageView) findViewById(R.id.back_btn);
        // 删除按键
        right_txt = (TextView) findViewById(R.id.right_txt);
        // The right-hand title text is turned into the clear button here.
        right_txt.setVisibility(View.VISIBLE);
        // 显示标题名称
        cententitle.setText("新好友");
        right_txt.setText("清除");
        // 返回监听事件
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // 清除所有事件
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Nothing is deleted until the user confirms in the dialog.
                dialog();
            }
        });

        // 初始化
        list = new ArrayList<>();
        // 初始化
        templist = new ArrayList<>();
        // 设置监听
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        // 设置加载
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // 设置刷新样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // 设置加载样式
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // 创建适配器
        adapter = new MyFriend_APPLY_Adapter(this, list);
        // 设置适配器
        mListView.setAdapter(adapter);
        // 显示加载进度
        initData();

        // position indexes straight into list, which is the same object the adapter shows, so it
        // matches the tapped row.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 转向消息详情界面
                Intent intent = new Intent(ApplyFriend_Activity.this, ApplyFriendDetial_Actitvity.class);
                MsgInfo msg = list.get(position);
                // The MsgInfo goes out as the Serializable "msg" extra that the detail screen
                // casts back, with the UserBean that getusercontent attached.
                intent.putExtra("msg", msg);

                startActivity(intent);
            }
        });
    }

    /**
     * Only shows the loading dialog. The first request comes from onResume, which runs after
     * onCreate, so the dialog already exists when a reply's handler message dismisses it.
     */
    private void initData() {
        // 加载页面进度
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.loding_dialog);
        // A transparent window background leaves only the loading layout visible.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.tv_loading);
        msg.setText("加载中,请稍候!");
        progressDialog.show();
    }

    /**
     * 加载列表数据
     */
    public void getusercontent(final int mypage) {
        RequestParams params = new RequestParams();
        // 用户id
        params.add("v_doctor_id", CacheUtil.userid + "");
        // 加载数据
        params.add("p", String.valueOf(mypage));

        // p carries the page number, for example 2 after one footer pull from a fresh list.
        YzyHttpClient.get(getApplicationContext(), HttpUrlConfig.getApplyfriend, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] header, byte[] bContent) {

                // A non-200 reply sends no message, so the spinners and the progress dialog stay
                // up.
                if (statusCode == 200) {
                    try {
                        gson = new Gson();
                        // The bytes are decoded as UTF-8 before JSON parsing.
                        String content = new String(bContent, "UTF-8");
                        JSONObject object = new JSONObject(content);
                        String status = object.getString("status");
                        if (status.equals("1")) {
                            JSONArray array = object.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject msgObj = array.getJSONObject(i);
                                // userinfo is read as text and parsed again as an array. An empty
                                // array leaves a blank UserBean, so each MsgInfo gets a non-null
                                // user, which the detail screen reads field by field.
                                String user = msgObj.getString("userinfo");

                                JSONArray arrayuser = new JSONArray(user);
                                userbean = new UserBean();
                                if (arrayuser.length() > 0) {
                                    JSONObject userObj = arrayuser.getJSONObject(0);
                                    userbean = gson.fromJson(userObj.toString(), UserBean.class);
                                }
                                // Gson maps the whole item object, and the separately parsed user
                                // is attached afterwards.
                                bean = gson.fromJson(msgObj.toString(), MsgInfo.class);
                                bean.setUserbean(userbean);
                                // Items collect in templist first, so list only changes after the
                                // whole page has parsed.
                                templist.add(bean);

                            }

                            // Example: a refresh returning 5 items leaves list with exactly those
                            // 5, and a page-2 reply of 5 more brings it to 10.
                            if (mypage == 1) {
                                list.clear();
                                list.addAll(templist);
                            } else {
                                list.addAll(templist);
                            }

                            // templist is emptied so that the next reply starts from nothing.
                            templist.clear();
                            handler.sendEmptyMessage(1);
                        } else {
                            // A status other than "1" still sends code 1, which stops the spinners
                            // and keeps the current rows. For example, a page past the end leaves
                            // the loaded list as it is.
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        // On a later page a bad reply still sends code 1 so the footer spinner
                        // stops. On page 1 it sends code 2, which leaves the list untouched.
                        if(mypage>1){
                            handler.sendEmptyMessage(1);
                        }else{
                            handler.sendEmptyMessage(2);
                        }
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, byte[] bContent, Throwable error) {
                // Same split as the parse failure. page keeps the value onFooterLoad gave it, so
                // the next footer pull asks for the page after the failed one.
                if(mypage>1){
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Handler
     **/
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 1 stops both spinners, redraws the rows and closes the loading dialog. Code 2
            // stops only the header spinner. Codes 3 and 4 dismiss the confirmation stored in
            // dialog and toast fanl, and code 3 also empties the list and closes the screen.
            if (msg.what == 1) {
                // 停止刷新
                mAbPullToRefreshView.onHeaderRefreshFinish();
                // 加载
                mAbPullToRefreshView.onFooterLoadFinish();
                // 刷新信息
                adapter.notifyDataSetChanged();
                // 取消进度条
                progressDialog.dismiss();
            } else if (msg.what == 2) {
                // 停止刷新
                mAbPullToRefreshView.onHeaderRefreshFinish();
                // 取消进度条
                progressDialog.dismiss();
            } else if (msg.what == 3) {
                // 清空集合
                list.clear();
                // 刷新
                adapter.notifyDataSetChanged();
                // 取消对话框
                dialog.dismiss();
                // 提示
                Toast.makeText(ApplyFriend_Activity.this, fanl, Toast.LENGTH_LONG).show();
                // 返回
                finish();
            } else if (msg.what == 4) {
                // 取消对话框
                dialog.dismiss();
                // 提示
                Toast.makeText(ApplyFriend_Activity.this, fanl, Toast.LENGTH_LONG).show();
            }
            // Returning true marks every message as consumed by this callback.
            return true;
        }
    });

    /**
     * 加载操作
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: after the first page, page goes from 1 to 2 before the request.
        page++;
        getusercontent(page);
    }

    /**
     * 刷新操作
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A header pull restarts paging, so the reply replaces the list instead of appending to
        // it.
        page = 1;
        getusercontent(1);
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
        // Runs on every return to the foreground, including after the detail screen finishes an
        // accepted request, so statuses reload from page 1.
        page = 1;
        getusercontent(1);
        super.onResume();
    }

    /**
     * 清除所有内容
     */
    public void dialog() {
        // A new builder and dialog are made on each press.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定清除吗？");
        builder.setIcon(R.drawable.icon_drop);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The clicked dialog is kept in the field before the request starts, because
                // handler codes 3 and 4 dismiss it through that field.
                dialog = dialogInterface;
                // 清除所有内容
                delALLMyfriend();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void delALLMyfriend() {
        // Only the doctor id is sent. It is posted as a raw UTF-8 body, in the same way as the
        // agree/refuse request.
        RequestParams params = new RequestParams();
        params.put("v_doctor_id", CacheUtil.userid + "");
        byte[] bs = null;
        try {
            // UTF-8 is a required Java charset, so bs is filled.
            bs = params.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = new ByteArrayEntity(bs);

        YzyHttpClient.post(this, HttpUrlConfig.delAllmyfriend, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // A non-200 reply sends no message, which leaves the confirmation dialog open.
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int status = jsonObject.getInt("status");
                        // info is read before the status branch, so code 3 or 4 toasts the
                        // server's text.
                        fanl = jsonObject.getString("info");

                        if (status == 1) {
                            // 3表示清除成功
                            handler.sendEmptyMessage(3);
                        } else {
                            // 4表示清除失败
                            handler.sendEmptyMessage(4);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A transport failure uses code 4 and shows fanl, which keeps its last value.
                handler.sendEmptyMessage(4);
            }
        });
    }
}
