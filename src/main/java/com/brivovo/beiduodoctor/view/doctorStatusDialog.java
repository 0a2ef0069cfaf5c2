/*
 * Shows a three-row status dialog with the LoginDialog style. The constructor inflates the layout
 * and looks up the three clickable rows, which the caller gets through the row getters to attach
 * selection handling. The dialog sets no listeners and keeps no selected state, so the caller
 * decides what each row does.
 */
package com.brivovo.beiduodoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;

public class doctorStatusDialog extends Dialog{

    private RelativeLayout  rl_zx;
    private RelativeLayout rl_lx;
    private RelativeLayout rl_mdr;
    private TextView tv_zx,tv_lx,tv_mdr;
    private Button bt_qdstatus;

    private RadioButton rb_zx,rb_lx,rb_mdr;
    private Context context;
    private View mview;
    public doctorStatusDialog(Context context) {
        super(context, R.style.LoginDialog);
        this.context = context;
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        mview=layoutInflater.inflate(R.layout.activity_doctorstatus_dialog, null);
        this.setContentView(mview);

        // The rows are found on the inflated view, so a getter returns null if the layout has no
        // view with that ID.
        rl_zx=(RelativeLayout) mview.findViewById(R.id.rl_zx);
        rl_lx=(RelativeLayout) mview.findViewById(R.id.rl_lx);
        rl_mdr=(RelativeLayout) mview.findViewById(R.id.rl_mdr);


    }


    public Button getBt_qdstatus() {
        return bt_qdstatus;
    }

    public RelativeLayout getRl_zx() {
        return rl_zx;
    }

    public RelativeLayout getRl_lx() {
        return rl_lx;
    }

    public RelativeLayout getRl_mdr() {
        return rl_mdr;
    }


    public RadioButton getRb_zx() {
        return rb_zx;
    }

    public RadioButton getRb_lx() {
        return rb_lx;
    }

    public RadioButton getRb_mdr() {
        return rb_mdr;
    }
}
