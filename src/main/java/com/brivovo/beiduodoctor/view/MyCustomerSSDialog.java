/*
 * Shows a small search dialog with a name input and a query button, both taken from the inflated
 * view in the constructor. The caller reads the input's text and attaches the button's click
 * handler through the getters, and the dialog runs no query itself.
 */
package com.brivovo.beiduodoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivovo.beiduodoctor.R;

public class MyCustomerSSDialog extends Dialog{

    private Context context;
    private View mmview;

    private EditText et_inputName;
    private Button bt_query;

    public MyCustomerSSDialog(Context context) {

        super(context,R.style.LoginDialog);
        this.context = context;
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        this.mmview=layoutInflater.inflate(R.layout.ssd_dialog1, null);
        this.setContentView(mmview);

        et_inputName=(EditText)mmview.findViewById(R.id.et_inputName);
        bt_query=(Button)mmview.findViewById(R.id.bt_query);
    }

    public View getMmview() {
        return mmview;
    }

    public EditText getEt_inputName() {
        return et_inputName;
    }

    public Button getBt_query() {
        return bt_query;
    }
}
