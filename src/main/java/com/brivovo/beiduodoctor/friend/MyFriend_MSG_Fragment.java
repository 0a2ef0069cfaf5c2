/*
 * Lists a doctor's friend consults in a pull-to-refresh view whose first row stands for pending
 * friend requests. getusercontent fetches one page into templistcouslt and posts message 1, which
 * moves those items into listcouslt. The items replace the list after a header refresh and are
 * appended after a footer load; page and refresh carry that choice from listener to request to
 * handler. getFriendRequests refills listMSG, which the adapter shares, and message 3 redraws it.
 * A long press stores a consult, dialog confirms, delConsult posts the delete, and resultHandler
 * drops the rows with that id and toasts fanl.
 */
package com.brivovo.beiduodoctor.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renlevel.frament.AbFragment;
import com.renlevel.view.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.ConsultInfo;
import com.brivovo.beiduodoctor.bean.MsgInfo;
import com.brivovo.beiduodoctor.bean.ReplyBean;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.bean.userInfo;
import com.brivovo.beiduodoctor.consult.OnlineChat;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.EmptyUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriend_MSG_Fragment extends AbFragment {

    /**
     * Consults the adapter shows; index i appears at list row i + 1, because row 0 is the
     * friend-request entry.
     */
    private List<ConsultInfo> listcouslt;
    /**
     * Staging list filled by a response callback and emptied by handler message 1, which moves its
     * items into listcouslt.
     */
    private List<ConsultInfo> templistcouslt;
    /**
     * Pending friend requests, shared by reference with the adapter, so clearing or refilling it
     * changes what the request row shows once the list is redrawn.
     */
    private List<MsgInfo> listMSG;
    private Activity mActivity = null;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mListView = null;
    private MyFriend_MSG_Adapter adapter;
    private int flag = 1;
    private String info = "";
    /**
     * Last page asked for by a footer load; a header refresh and each resume reset it to 1.
     */
    private int page = 1;
    /**
     * Tells handler message 1 whether to replace listcouslt (true) or append to it (false); it is
     * set just before each request.
     */
    private boolean refresh = true;
    /**
     * Index into listcouslt chosen by a long press, and the consult there; delConsult deletes that
     * consult and the resultHandler's message 1 removes its rows, whatever a refresh did meanwhile.
     */
    private int chosenIndex;
    private ConsultInfo chosen;
    /**
     * Scratch values reused for each friend request parsed in getFriendRequests.
     */
    private MsgInfo bean;
    private UserBean userbean;
    private Gson gson;

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.pull_to_refresh_list, null);
        listcouslt = new ArrayList<>();
        templistcouslt = new ArrayList<>();
        listMSG = new ArrayList<>();
        mAbPullToRefreshView = (AbPullToRefreshView) view
                .findViewById(R.id.mPullRefreshView);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mAbPullToRefreshView
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(AbPullToRefreshView view) {
                        // Pulling down restarts at page 1 with refresh set, so message 1 replaces
                        // the list instead of appending to it.
                        refresh = true;
                        page = 1;
                        getusercontent(1);
                    }
                });
        mAbPullToRefreshView
                .setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

                    @Override
                    public void onFooterLoad(AbPullToRefreshView view) {

                        // Each footer load asks for the next page, e.g. after pages 1 and 2 it
                        // requests 3, and message 1 appends the result.
                        refresh = false;
                        page = page + 1;
                        getusercontent(page);
                    }
                });
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView()
                .setFooterProgressBarDrawable(
                        this.getResources().getDrawable(
                                R.drawable.progress_circular));

        // The adapter holds both lists, so later changes to them show after notifyDataSetChanged.
        adapter = new MyFriend_MSG_Adapter(mActivity, listcouslt, listMSG);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row 0 opens the friend request screen; listMSG is emptied first so the row has
                // no pending requests at its next redraw, and clickFriend posts the doctor id to
                // the clickFriend endpoint.
                if (position == 0) {
                    listMSG.clear();
                    clickFriend();
                    Intent intent = new Intent(getActivity(),
                            ApplyFriend_Activity.class);
                    startActivity(intent);
                } else {
                    // Other rows map to listcouslt at position - 1, e.g. row 3 opens the consult
                    // at index 2 in OnlineChat, passed as consult type 1 with isfriend set.
                    Intent it = new Intent(getActivity(), OnlineChat.class);
                    it.putExtra("consultType", 1);
                    it.putExtra("isfriend", "true");
                    it.putExtra("consultInfo",
                            (Serializable) listcouslt.get(position - 1));
                    startActivity(it);

                }

            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Row 0 is the friend-request entry, not a consult
                if (position < 1) {
                    return true;
                }
                chosenIndex = position - 1;
                chosen = listcouslt.get(chosenIndex);
                dialog();
                // Returning true consumes the long press so the item click handler does not also
                // run.
                return true;
            }
        });
        setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                // the retry view stands only for a failed page 1
                getusercontent(1);
            }
        });

        return view;
    }

    @Override
    public void setResource() {
        // Image and text for AbFragment's loading view and for the retry view that handler message
        // 2 brings up.
        setLoadDrawable(R.drawable.lj_ic_load);
        setLoadMessage("正在查询,请稍候");
        setRefreshDrawable(R.drawable.lj_ic_refresh);
        setRefreshMessage("请求出错，请重试");
    }

    /**
     * Message 1 publishes fetched consults and ends both refresh indicators; 2 shows the retry
     * view; 3 redraws the request row; 5 falls to default and does nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: a header refresh that fetches 10 consults leaves exactly those 10;
                    // a footer load with 10 more then brings the list to 20.
                    if (refresh) {
                        listcouslt.clear();
                        if (templistcouslt.size() > 0) {
                            listcouslt.addAll(templistcouslt);
                            templistcouslt.clear();
                        }
                    } else {
                        if (templistcouslt.size() > 0) {
                            listcouslt.addAll(templistcouslt);
                            templistcouslt.clear();
                        }
                    }

                    // Both indicators are ended whatever started the request, so the same message
                    // serves header and footer loads.
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    mAbPullToRefreshView.onFooterLoadFinish();
                    adapter.notifyDataSetChanged();
                    // Swaps AbFragment's loading or retry view for the list.
                    showContentView();

                    break;
                case 2:
                    if (refresh) {
                        showRefreshView();
                    } else {
                        showRefreshView();
                    }
                    break;
                case 3:
                    adapter.notifyDataSetChanged();
                    break;
                case 5:
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * 获取病人病例
     */
    public void getusercontent(final int mypage) {
        flag = 0;
        // Asks for the logged-in doctor's friend consults (is_friend 1, any issolve state), one
        // page at a time.
        RequestParams params = new RequestParams();
        params.put("v_doctor_id", String.valueOf(CacheUtil.userid));
        params.put("is_friend", "1");
        params.put("issolve", "all");
        params.put("p", String.valueOf(mypage));
        YzyHttpClient.get(getActivity(), HttpUrlConfig.myConsultList, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            // A success callback with any other status code posts nothing, so the
                            // indicators and loading view stay as they are.
                            if (statusCode == 200) {
                                JSONObject object = new JSONObject(content);
                                ConsultInfo consult;
                                info = object.getString("info");
                                int status = object.getInt("status");
                                if (status == 1) {
                                    JSONObject data = object.getJSONObject("data");
                                    // The count object must be present: if it is missing,
                                    // getJSONObject throws and the catch below treats the response
                                    // as failed.
                                    data.getJSONObject("count");
                                    JSONArray mlist = data
                                            .getJSONArray("consult_list");
                                    if (mlist.length() == 0) {
                                        // An empty page only posts 5, which the handler ignores;
                                        // indicators are left running and refresh is not reset.
                                        handler.sendEmptyMessage(5);
                                    } else {
                                        // One Gson instance parses the userinfo and every reply of
                                        // this page.
                                        Gson gson = new Gson();
                                        for (int i = 0; i < mlist.length(); i++) {
                                            JSONObject userObj = mlist
                                                    .getJSONObject(i);
                                            ArrayList<ReplyBean> replylist;
                                            userInfo userinfo;

                                            consult = new ConsultInfo();
                                            consult.setV_consult_id(userObj.getString("v_consult_id"));
                                            consult.setI_status(userObj.getString("i_status"));
                                            consult.setV_content(userObj.getString("v_content"));
                                            consult.setV_file(userObj.getString("v_file"));
                                            consult.setI_result(userObj.getString("i_result"));
                                            // userinfo arrives as text and is parsed only when
                                            // EmptyUtil finds it non-empty; otherwise the consult
                                            // gets no name or user.
                                            String userinfoStr = userObj.getString("userinfo");
                                            if (EmptyUtil.IsNotEmpty(userinfoStr)) {
                                                userinfo = gson.fromJson(
                                                        userinfoStr,
                                                        userInfo.class);
                                                consult.setV_name(userinfo
                                                        .getV_name());
                                                consult.setUserinfo(userinfo);
                                            }

                                            // A missing time becomes an empty string, the literal
                                            // text null leaves the field unset, and any other
                                            // value is stored as given.
                                            if (!TextUtils.isEmpty(userObj
                                                    .getString("d_create_time"))) {
                                                if (!"null".equals(userObj
                                                        .getString("d_create_time")))
                                                    consult.setD_create_time(userObj
                                                            .getString("d_create_time"));
                                            } else {
                                                consult.setD_create_time("");
                                            }
                                            // replylist is read first as text to test for
                                            // emptiness, then again as a JSON array; a non-empty
                                            // value that is not an array throws and ends parsing.
                                            String replylistStr = userObj
                                                    .getString("replylist");
                                            if (EmptyUtil.IsNotEmpty(replylistStr)) {
                                                JSONArray replyList = userObj
                                                        .getJSONArray("replylist");
                                                replylist = new ArrayList<ReplyBean>();

                                                JSONObject replyObj;
                                                for (int u = 0; u < replyList
                                                        .length(); u++) {
                                                    replyObj = replyList
                                                            .getJSONObject(u);
                                                    ReplyBean reply = gson.fromJson(
                                                            replyObj
                                                                    .toString(),
                                                            ReplyBean.class);
                                                    reply.setV_reply_content(reply
                                                            .getV_reply_content());
                                                    replylist.add(reply);
                                                }
                                                consult.setReplylist(replylist);
                                            }
                                            // Consults go to the staging list, not the shown one,
                                            // until message 1 moves them.
                                            templistcouslt.add(consult);
                                        }

                                    }
                                    // Posted for every status 1 response, including an empty page
                                    // after its message 5, so an empty page also ends the
                                    // indicators and, on a refresh, leaves listcouslt empty.
                                    handler.sendEmptyMessage(1);
                                } else {
                                    // Any other status ends a footer load through message 1 with
                                    // nothing new added, but on page 1 it shows the retry view
                                    // through message 2.
                                    handler.sendEmptyMessage(mypage > 1 ? 1 : 2);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error partway through a page leaves the consults already
                            // staged in templistcouslt, and the next message 1 publishes them.
                            if (mypage > 1) {
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Network failure follows the same page rule: page 2 or later just ends
                        // the indicators, while page 1 shows the retry view.
                        if (mypage > 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }

                });
    }

    /**
     * Deletes the chosen consult; its row is dropped locally only when resultHandler gets message 1.
     */
    public void delConsult() {
        final String id = chosen.getV_consult_id();
        RequestParams params = new RequestParams();
        params.put("v_consult_id", String.valueOf(id));
        byte[] bytes = null;
        try {
            // The parameters are sent as their query-string text, encoded as UTF-8, in the raw
            // POST body.
            bytes = params.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = new ByteArrayEntity(bytes);
        YzyHttpClient.post(getActivity(), HttpUrlConfig.delMyConsult, entity,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);

                        if (statusCode == 200) {
                            try {
                                JSONObject obj = new JSONObject(content);
                                int status = obj.getInt("status");
                                // The server's info text replaces fanl before either branch, so
                                // the toast that follows shows it.
                                fanl = obj.getString("info");
                                if (status == 1) {
                                    // The id rides as the message object so resultHandler can
                                    // remove the matching rows.
                                    resultHandler.obtainMessage(1, id).sendToTarget();
                                } else {
                                    resultHandler.sendEmptyMessage(2);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not valid JSON is also handled as deleted: the
                                // row is removed and fanl, at whatever value it last held, is
                                // toasted.
                                resultHandler.obtainMessage(1, id).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // On a network failure the toast shows fanl as last set, which is the
                        // network warning until some server reply replaces it.
                        resultHandler.sendEmptyMessage(2);
                    }

                });
    }

    /**
     * Text for every resultHandler toast; it starts as a network warning and each delete or
     * clickFriend reply that parses overwrites it with that reply's info.
     */
    private String fanl = "网络较慢,请检查网络链接状态！";
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 1:
                    // Walks backward so a removal does not shift the items still to check; every
                    // row with the id goes, e.g. ids [a, b, a], deleting a, removes index 2 then
                    // index 0 and leaves [b].
                    for (int i = listcouslt.size() - 1; i >= 0; i--) {
                        if (listcouslt.get(i).getV_consult_id().equals(msg.obj)) {
                            listcouslt.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), fanl, Toast.LENGTH_LONG)
                            .show();
                    break;

                case 2:
                    Toast.makeText(getActivity(), fanl, Toast.LENGTH_LONG)
                            .show();
                    break;

                // Message 3 comes from a clickFriend reply with status 1.
                case 3:
                    Toast.makeText(getActivity(), fanl, Toast.LENGTH_LONG)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Confirm runs delConsult on the consult picked by the last long press; cancel only closes the
     * dialog.
     */
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("提示");
        builder.setMessage("确定删除？");
        builder.setIcon(R.drawable.icon_drop);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                delConsult();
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

    /**
     * Loads pending friend requests into listMSG in place of those loaded before; message 3 it
     * posts redraws the request row.
     */
    public void getFriendRequests() {

        RequestParams params = new RequestParams();
        // Requests are fetched by doctor id alone.
        params.add("v_doctor_id", String.valueOf(CacheUtil.userid));
        YzyHttpClient.get(getActivity(), HttpUrlConfig.getApplyfriend, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            if (statusCode == 200) {
                                gson = new Gson();
                                JSONObject object = new JSONObject(content);
                                // status is compared as text, so a numeric 1 and a string "1" both
                                // match; on any other status listMSG keeps its earlier requests.
                                if (object.getString("status").equals("1")) {
                                    listMSG.clear();
                                    JSONArray array = object
                                            .getJSONArray("data");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject msgObj = array
                                                .getJSONObject(i);
                                        // userinfo holds a JSON array as text; only its first
                                        // element becomes the UserBean.
                                        String user = msgObj.getString("userinfo");
                                        JSONArray arrayuser = new JSONArray(
                                                user);
                                        // a request with an empty userinfo array has no user
                                        userbean = null;
                                        if (arrayuser.length() > 0) {
                                            JSONObject userObj = arrayuser
                                                    .getJSONObject(0);
                                            userbean = gson.fromJson(
                                                    userObj.toString(),
                                                    UserBean.class);
                                        }
                                        // The whole request object is mapped to MsgInfo, and then
                                        // the separately parsed user is attached.
                                        bean = gson.fromJson(
                                                msgObj.toString(),
                                                MsgInfo.class);
                                        bean.setUserbean(userbean);
                                        listMSG.add(bean);
                                    }

                                }
                                // Message 3 is posted after every 200 reply whatever its status,
                                // and also on a parse error or network failure, so the request row
                                // is redrawn each time.
                                handler.sendEmptyMessage(3);

                            }
                        } catch (JSONException e) {
                            // A parse error partway through leaves listMSG holding the requests
                            // parsed so far.
                            handler.sendEmptyMessage(3);
                            System.err.println(content);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        handler.sendEmptyMessage(3);
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 and replaces the list, discarding footer pages loaded before,
        // and reloads the friend requests.
        refresh = true;
        page = 1;
        getusercontent(1);
        getFriendRequests();
    }

    public void clickFriend() {
        // Posts the doctor id as a UTF-8 query-string body; only a status 1 reply gives feedback,
        // a toast of its info through resultHandler message 3.
        RequestParams params = new RequestParams();
        params.add("v_doctor_id", String.valueOf(CacheUtil.userid));
        byte[] bytes = null;
        try {
            bytes = params.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = new ByteArrayEntity(bytes);
        YzyHttpClient.post(getActivity(), HttpUrlConfig.clickFriend, entity,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);

                        if (statusCode == 200) {
                            try {
                                JSONObject obj = new JSONObject(content);
                                int status = obj.getInt("status");
                                // info is stored even when status is not 1, so a later delConsult
                                // toast may show it.
                                fanl = obj.getString("info");
                                if (status == 1) {
                                    resultHandler.sendEmptyMessage(3);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A network failure here shows nothing to the user.
                        super.onFailure(error, content);
                    }

                });
    }

}
