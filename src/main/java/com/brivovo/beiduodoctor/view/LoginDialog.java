/*
 * Builds the login dialog and prefills the phone field with the username saved in the application
 * settings. The phone field also suggests earlier numbers, which are kept as one comma-separated
 * preference string. The getters expose the inputs, the clear icons and the forgot-password link.
 * The caller supplies the login action through setOnPositiveListener, and the dialog reads no
 * input itself.
 */
package com.brivovo.beiduodoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;
import com.brivovo.common.MyApplication;

/**
 * Login dialog that fills in the saved username (not the password) and offers earlier phone numbers as
 * suggestions.
 */
public class LoginDialog extends Dialog {

    private TextView cancelBtn;
    private View mview;
    private Context context;


    public SharedPreferences userPhoneconfig;


    private AutoCompleteTextView userPhone;
    private EditText userPwd;

    private TextView loginBtn;

    private ImageView phoneDelBtn;
    private ImageView pwdDelBtn;

    private TextView forgetPwd;




    public LoginDialog(Context context) {

        super(context,R.style.LoginDialog);
        this.context = context;
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        mview=layoutInflater.inflate(R.layout.activity_login, null);
        this.setContentView(mview);
        // The username falls back to an empty string when nothing is saved, which leaves the input
        // blank.
        String username = MyApplication.yzy_setting_config.getString("username", "");
        userPhone = (AutoCompleteTextView) mview.findViewById(R.id.user_phone);
        userPhone.setText(username);
        // Numbers are stored as a single comma-joined string, so a saved value of "111,222" splits
        // into two dropdown suggestions.
        String phonestr = context.getSharedPreferences("userPhoneconfig",
                Context.MODE_PRIVATE).getString("userphone", "");
        String[] phones = phonestr.split(",");
        ArrayAdapter adapter = new ArrayAdapter(context,
                android.R.layout.simple_dropdown_item_1line, phones);

        userPhone.setThreshold(1);//输入至少1个字符后开始匹配并显示
        userPhone.setAdapter(adapter);
        userPwd = (EditText) mview.findViewById(R.id.user_pwd);

        loginBtn = (TextView) mview.findViewById(R.id.btn_ok); // 登录
        // These three lookups go through the overridden findViewById, which searches the window
        // content set just above.
        phoneDelBtn = (ImageView) findViewById(R.id.phone_del);
        pwdDelBtn = (ImageView) findViewById(R.id.pwd_del);
        forgetPwd = (TextView) findViewById(R.id.forget_pwd);

    }

    /**
     * Returns the AutoCompleteTextView typed as EditText, so callers that need its dropdown must
     * cast it.
     */
    public EditText getPhoneTxt(){
        return userPhone;
    }
    public EditText getPwdTxt(){
        return userPwd;
    }
    public TextView getForgetPwd(){
        return forgetPwd;
    }
    public ImageView getPhoneDel(){
        return phoneDelBtn;
    }
    public ImageView getPwdDel(){
        return pwdDelBtn;
    }

    public View getDialogView(){
        return mview;
    }
    /**
     * This override adds no behaviour and only defers to the Dialog lookup.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * The dialog sets no click listener of its own on the login button, so this method is the only
     * hook for the login action.
     */
    public void setOnPositiveListener(View.OnClickListener myListener){
        loginBtn.setOnClickListener(myListener);
    }

}
