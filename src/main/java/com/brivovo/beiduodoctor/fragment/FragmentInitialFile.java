/*
 * Shows a health record as HTML in a WebView, for the user id held in CacheUtil.healthUserid.
 * onCreateView sets up the WebView, builds a main-thread Handler and then starts the GET request.
 * The HTTP callbacks fill the string fields and then post message 1 to load the HTML, or message 0
 * to show the network toast. The handler is created before initData runs because every callback
 * path reaches the UI through handler.sendEmptyMessage.
 */
package com.brivovo.beiduodoctor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.beiduodoctor.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInitialFile extends Fragment {

    private TextView name, sex, old, content;
    private WebView wb_product;
    private String contentStr, nameStr;
    private int sexnum, oldnum;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_initial_file, container, false);
        wb_product = (WebView) view.findViewById(R.id.wb_product);
        // Scripts inside the returned HTML only run because JavaScript is switched on here.
        wb_product.getSettings().setJavaScriptEnabled(true);
        // A colour of 0 is fully transparent ARGB, so the layout behind the WebView shows through
        // the page.
        wb_product.setBackgroundColor(0);
        wb_product.getSettings().setDefaultTextEncodingName("utf-8");
        wb_product.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // contentStr only has text when this fragment's view is rebuilt after an earlier reply
        // filled it, so the last record shows at once while the new request runs.
        if (EmptyUtil.IsNotEmpty(contentStr))
            wb_product.loadData(contentStr, "text/html;charset=UTF-8", "utf-8");
        wb_product.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps link navigation
                // inside this WebView.
                view.loadUrl(url);
                return true;
            }

        });
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // An answer that arrives after the screen was left has nothing to show on.
                if (getActivity() == null) return false;
                // Code 1 means contentStr has been filled, and code 0 covers every failure path.
                switch (msg.what) {
                    case 1:
                        // The charset is given in the MIME type so that Chinese text in the HTML
                        // decodes as UTF-8.
                        wb_product.loadData(contentStr, "text/html;charset=UTF-8", "utf-8");
                        break;
                    case 0:
                        Toast.makeText(getActivity(), "请检查您的网络连接...", Toast.LENGTH_SHORT).show();
                        break;
                }
                return false;
            }
        });
        initData();
        return view;
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("v_userid", CacheUtil.healthUserid + "");
        YzyHttpClient.get(getActivity(), HttpUrlConfig.checkHealthReport, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // A non-200 reply gets the same toast as a network failure.
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int status = jsonObject.getInt("status");
                        // A status other than 1 or 0 sends no message, so the WebView keeps
                        // whatever it showed before.
                        if (status == 1) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            JSONObject object = dataObj.getJSONObject("userinfo");
                            nameStr = object.getString("v_name");
                            contentStr = object.getString("v_health");
                            sexnum = object.getInt("i_sex");
                            String time = TimeUtil.getStrTime(object.getString("d_birthday"));
                            oldnum = TimeUtil.getAgeByBirthday(time);
                            String uploadReport = dataObj.getString("upload_report");
                            JSONArray array = null;
                            // upload_report is read as text first, so an empty value skips array
                            // parsing. A non-empty value must be a JSON array with at least one
                            // element, or getJSONArray or getJSONObject(0) throws. The catch then
                            // sends 0 even though the profile fields above are already set.
                            if (EmptyUtil.IsNotEmpty(uploadReport)) {
                                array = dataObj.getJSONArray("upload_report");
                                JSONObject firstReport = array.getJSONObject(0);
                            }
                            handler.sendEmptyMessage(1);
                        } else if (status == 0) {
                            handler.sendEmptyMessage(0);
                        }
                    } catch (JSONException e) {
                        // Any missing key or mistyped value in the reply lands here and shows the
                        // network toast.
                        e.printStackTrace();
                        handler.sendEmptyMessage(0);
                    }
                } else
                    handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // A transport failure ends the same way as a bad reply.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
