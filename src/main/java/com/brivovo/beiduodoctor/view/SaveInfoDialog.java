/*
 * Presents a two-button dialog built from the saveinfo layout and hands both buttons to the
 * caller, because the dialog sets no listeners on either button.
 */
package com.brivovo.beiduodoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brivovo.beiduodoctor.R;

public class SaveInfoDialog extends Dialog {
private Button bt_qd,bt_qx;
private Context context;
private View pview;
	public SaveInfoDialog(Context context) {
		// No theme is passed here, so this dialog uses the platform's default dialog style, not
		// the LoginDialog style used by several of the other dialogs.
		super(context);

		this.context=context;
		LayoutInflater layoutInflater=LayoutInflater.from(context);
		pview=layoutInflater.inflate(R.layout.saveinfo_dialog,null);
		setContentView(pview);

		bt_qd=(Button)findViewById(R.id.bt_qd);
		bt_qx=(Button)findViewById(R.id.bt_qx);
	}
public View getMview(){
	return pview;
}
	public Button getBt_qd(){
		return  bt_qd;
	}
	public Button getBt_qx(){
		return bt_qx;
	}
}
