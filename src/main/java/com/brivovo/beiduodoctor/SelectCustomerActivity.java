/*
 * Shows the current doctor's customers in a pull-to-refresh list, lets the user pick one, and
 * hands that customer's name and id back to the caller. Each network reply is parsed on its
 * callback into the shared list, and a message to handler then redraws the adapter and stops the
 * refresh indicators. The fields type, page and searchName carry paging state between calls: type
 * 1 replaces the list and type 2 appends to it. A non-empty searchName sends footer loads to the
 * name-search endpoint instead of the full customer endpoint. The search dialog, the header pull
 * and the footer pull each set type and searchName before they request, so the reply knows whether
 * to clear.
 */
package com.brivovo.beiduodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevel.view.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.SelectCustomerListAdapter;
import com.brivovo.beiduodoctor.bean.CustomerInfo;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.beiduodoctor.util.TimeUtil;
import com.brivovo.beiduodoctor.view.MyCustomerSSDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择客户
 */
public class SelectCustomerActivity extends BaseActivity {

    /**
     * Pull container whose header pull reloads page 1 and whose footer pull fetches the next page.
     */
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ImageView backBtn;
    private TextView sureBtn;
    private ListView mListView = null;
    private ImageView iv_sousuo;
    /**
     * Replaced by a new instance on every tap of the search icon; see showMyCustomerSSDialog.
     */
    private MyCustomerSSDialog customerSSDialog;
    private EditText et_inputName;
    private Button bt_query;
    private SelectCustomerListAdapter adapter;
    private Handler handler;
    /**
     * Backing list shared by the adapter and both reply handlers. It is changed in place, so every
     * change must be followed by a handler message that notifies the adapter.
     */
    private ArrayList<CustomerInfo> list = new ArrayList<CustomerInfo>();
    /**
     * Next page number to request. A replacing load sets it to 2 because page 1 has just been
     * fetched, and each non-empty appending load adds 1. For example, refresh p=1 gives page 2, a
     * footer load of p=2 with rows gives 3, and an empty p=3 leaves it at 3, so the next footer
     * pull asks for p=3 again.
     */
    private int page=1;
    private int pageSize=10;
    /**
     * Must be set before each request, because the reply reads it only when it arrives.
     */
    int type = 1;//1=刷新 2=加载更多
    private String searchName = "";//当前搜索的名称, 未搜索时为空
    /**
     * Index of the tapped row. It starts at 0, so pressing the confirm button without tapping a
     * row returns the first customer when the list is not empty.
     */
    private int currentPosition=0;
    /**
     * Text that handler code 0 shows as a toast. It is set from the server's info field or from an
     * error text before the message is sent.
     */
    private String mInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer);

        // Every message, whatever its code, ends both the header refresh and the footer load. Code
        // 1 also redraws the list and code 0 also redraws it and shows mInfo. Codes 2, 3 and 5
        // only stop the indicators.
        handler =new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                if(msg.what == 1) {
                    adapter.notifyDataSetChanged();
                }else if(msg.what == 0){
                    adapter.notifyDataSetChanged();
                    Toast.makeText(SelectCustomerActivity.this, mInfo, Toast.LENGTH_SHORT).show();
                }

                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();

                return false;
            }
        });
        initData();

        initUI();

    }

    /**
     *  请求数据
     */
    private void initData() {
        getusercontent(1);
    }

    /**
     *  界面控件初始化
     */
    private void initUI() {
        iv_sousuo = (ImageView) findViewById(R.id.iv_sousuo);
        iv_sousuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //弹出搜索客户的dialog

                showMyCustomerSSDialog();
                // These refer to the dialog just created, so the query listener is bound anew to
                // each new dialog.
                et_inputName = customerSSDialog.getEt_inputName();
                bt_query = customerSSDialog.getBt_query();
                bt_query.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String name = et_inputName.getText().toString();
                        // With empty input the dialog stays open and only a toast is shown.
                        if(EmptyUtil.IsNotEmpty(name)){
                            // The hits replace the list, and footer loads then page through them.
                            type = 1;
                            searchName = name;
                            // A search always restarts from page 1 on the name-search endpoint.
                            getCustomerList(1, name);
                            //关闭dialog
                            customerSSDialog.dismiss();
                        }else{
                            Toast.makeText(SelectCustomerActivity.this, "请输入要搜索好友的名称", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.my_select_customer_listview);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        sureBtn = (TextView) findViewById(R.id.sure_btn);
        //客户列表的adapter
        adapter = new SelectCustomerListAdapter(SelectCustomerActivity.this,list);

        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setAdapter(adapter);

        //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        //设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // A header pull drops any search and reloads page 1 of the full list. Type 1 makes
                // the reply replace the rows.
                type =1;
                searchName = "";
                getusercontent(1);
            }
        });
        mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Type 2 makes the reply append and advance page. The search name is kept, so
                // paging continues over the search hits.
                type =2;
                if (EmptyUtil.IsNotEmpty(searchName)) {
                    getCustomerList(page, searchName);
                } else {
                    getusercontent(page);
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mListView.setOnItemClickListener(new ListView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                // The adapter draws the highlight, and currentPosition keeps the index for the
                // confirm button.
                adapter.setSelectIndex(position);
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // currentPosition is kept across reloads and is checked only against the
                    // current list size.
                    if (currentPosition!=-1 && currentPosition < list.size()) {
                    Intent it = new Intent(SelectCustomerActivity.this, AddadviceActivity.class);
                    it.putExtra("check_customer",list.get(currentPosition).getCustomername());
                    it.putExtra("customerid",list.get(currentPosition).getCustomerid());
                        // Result code 889 carries the extras check_customer (the name) and
                        // customerid. The intent's target class is not launched here, because the
                        // intent only travels back through setResult.
                        setResult(889,it);
                        finish();
                    }else{
                        // With no valid row the screen closes without setting a result.
                        finish();
                    }
                }
        });
    }

    /**
     * Builds and shows a fresh dialog on each call. Touching outside the dialog closes it.
     */
    public void showMyCustomerSSDialog() {
        customerSSDialog = new MyCustomerSSDialog(this);
        customerSSDialog.getMmview();
        customerSSDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = customerSSDialog.getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setAttributes(params);

        customerSSDialog.show();

    }

    /**
     * 用户数据
     *
     */
    public void getusercontent(int mypage) {
        RequestParams params = new RequestParams();
        // Server page number, starting at 1 as initData and header pulls pass it.
        params.add("p",mypage+"");
        params.put("v_doctor_id", CacheUtil.userid+"");
        // Full customer endpoint. No page size is sent here, unlike in getCustomerList.
        YzyHttpClient.get(getBaseContext(), HttpUrlConfig.getMyFriend, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    Gson gson = new Gson();
                    String content = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(content);
                    // Here the status is compared as a string. getCustomerList reads it as an int.
                    if (object.getString("status").equals("1")) {
                        JSONArray dList = object.getJSONArray("data");
                        // A replacing load clears the list before anything is added, even when
                        // data is empty, so an empty refresh leaves an empty list.
                        if (type == 1) {
                            list.clear();
                            page = 2;
                        }
                        // An empty page sends code 5 and then code 1 below, which stops the
                        // indicators and redraws. page is not advanced.
                        if(dList.length()==0){
                            handler.sendEmptyMessage(5);
                        }else {
                            if (type == 2) {
                                page++;
                            }
                            for (int j = 0; j < dList.length(); j++) {
                                JSONObject userObj = dList.getJSONObject(j);
                                CustomerInfo customer = new CustomerInfo();
                                UserBean userbean = gson.fromJson(userObj.toString(), UserBean.class);
                                // v_user_id is held as a string in UserBean and parsed to int
                                // here.
                                customer.setCustomerid(Integer.valueOf(userbean.getV_user_id()));
                                customer.setCustomername(userbean.getV_name());
                                customer.setCustomersex(userbean.getI_sex());
                                // The raw birthday is formatted by TimeUtil and then turned into
                                // an age.
                                String birthday = TimeUtil.getStrTime(userbean.getD_birthday());
                                customer.setCustomerold(TimeUtil.getAgeByBirthday(birthday));
                                list.add(customer);


                            }
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        // For a status other than 1, the server's info text is shown through code
                        // 0 and the list is redrawn unchanged.
                        mInfo = object.getString("info");
                        handler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    // A parse failure only stops the indicators through code 2, with no toast.
                    // Rows added before the failure stay in the list.
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    // No message is sent here. UTF-8 is a charset the Java platform must support,
                    // so this branch does not run.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                // Code 3 only stops the indicators, so this text is not shown by the handler.
                mInfo = "网络错误";
                handler.sendEmptyMessage(3);//获取数据失败

            }
        });
    }

    /*获得客户列表*/
    private void getCustomerList(int mypage,String name) {
        RequestParams params = new RequestParams();
        params.add("v_doctor_id", CacheUtil.userid+"");
        params.add("p", mypage + "");
        // Unlike getusercontent, this request fixes the page size at pageSize (10).
        params.add("page_size", pageSize + "");
        // Without a name, the endpoint is called without a name filter.
        if(EmptyUtil.IsNotEmpty(name)){
            params.put("v_name", name);
        }
        YzyHttpClient.get(SelectCustomerActivity.this, HttpUrlConfig.myCustomerList, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers,	byte[] bytes) {
                // Only HTTP 200 replies are parsed. Other success codes send no message.
                if(i==200){
                    try {
                        String content = new String(bytes, "UTF-8");
                        JSONObject obj = new JSONObject(content);
                        // info is read before the status check so that code 0 can show it. A reply
                        // without info throws and ends in the 数据异常 branch.
                        mInfo = obj.getString("info");
                        if(obj.getInt("status") == 1){
                            JSONArray dList = obj.getJSONArray("data");
                            // Paging follows getusercontent: a replacing load resets page to 2,
                            // and an appending load advances it only when rows arrive.
                            if(type ==1){
                                list.clear();
                                page=2;
                            }
                            // An empty page here sends only code 1.
                            if(dList.length()==0){
                                handler.sendEmptyMessage(1);
                            }else{
                                if(type==2){
                                    page++;
                                }
                                for(int j=0;j<dList.length();j++){
                                    JSONObject userObj = dList.getJSONObject(j);
                                    CustomerInfo customer = new CustomerInfo();
                                    customer.setCustomerid(userObj.getInt("v_user_id"));
                                    customer.setCustomername(userObj.getString("v_name"));
                                    customer.setCustomersex(userObj.getInt("i_sex"));
                                    String birthday = TimeUtil.getStrTime(userObj.getString("d_birthday"));
                                    customer.setCustomerold(TimeUtil.getAgeByBirthday(birthday));
                                    // Only the first product of each customer is used. A customer
                                    // whose product array is empty throws JSONException at
                                    // getJSONObject(0): the rest of the page is skipped, and code 0
                                    // shows the rows read so far and reports it.
                                    JSONArray productList = userObj.getJSONArray("product");
                                    JSONObject productObj = productList.getJSONObject(0);
                                    customer.setProductid(productObj.getInt("v_product_id"));
                                    customer.setProductname(productObj.getString("v_product_name"));
                                    customer.setProductstartdate(TimeUtil.getStrTime(productObj.getString("d_beg_date")));
                                    customer.setProductenddate(TimeUtil.getStrTime(productObj.getString("d_end_date")));
                                    customer.setConsultcontent(productObj.getString("v_content"));
                                    list.add(customer);
                                }
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mInfo = "数据异常";
                        // Rows parsed before the exception stay in the list and are shown with the
                        // error toast.
                        handler.sendEmptyMessage(0);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
                try {
                    // 无响应内容时（如网络不通）bytes 为 null
                    String content = bytes != null ? new String(bytes, "UTF-8") : "网络错误";
                    mInfo = content;
                    handler.sendEmptyMessage(0);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
