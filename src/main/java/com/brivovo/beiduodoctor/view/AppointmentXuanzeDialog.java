/*
 * Shows a two-row choice dialog with the LoginDialog style. The getters hand out the two clickable
 * rows and their labels so the caller can set the text and click handling. The dialog sets no
 * listeners and stores no selection, so the caller attaches behaviour after construction.
 */
package com.brivovo.beiduodoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;

public class AppointmentXuanzeDialog extends Dialog{

    private View mview;
    private Context context;
    private RelativeLayout rl_taocan;
    private RelativeLayout rl_vip;

    private TextView tv_taocan;
    private TextView tv_vip;
    public AppointmentXuanzeDialog(Context context) {

        super(context, R.style.LoginDialog);
        this.context = context;
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        mview=layoutInflater.inflate(R.layout.dialog_xuanze, null);
        this.setContentView(mview);

        // These lookups go through Dialog.findViewById, which searches the window content, so they
        // find the views only because setContentView has already run above.
        rl_taocan=(RelativeLayout) findViewById(R.id.rl_taocan);
        rl_vip=(RelativeLayout) findViewById(R.id.rl_vip);

        tv_taocan=(TextView) findViewById(R.id.tv_taocan);
        tv_vip=(TextView) findViewById(R.id.tv_vip);
    }

    public RelativeLayout getRl_taocan() {
        return rl_taocan;
    }

    public RelativeLayout getRl_vip() {
        return rl_vip;
    }

    public TextView getTv_taocan() {
        return tv_taocan;
    }

    public TextView getTv_vip() {
        return tv_vip;
    }
}
