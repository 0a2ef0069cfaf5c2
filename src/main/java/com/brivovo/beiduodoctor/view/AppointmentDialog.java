/*
 * Builds a plain dialog from the appointment layout and looks up its four text views, the input
 * field and the radio button once, in the constructor. The getters then return these views so
 * callers can fill in values and attach listeners themselves. The dialog keeps no data of its own,
 * and each getter returns the same view instance on every call.
 */
package com.brivovo.beiduodoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;

public class AppointmentDialog extends Dialog {

	private TextView tv_name,tv_sex,tv_old,tv_date;
	private EditText et_need;
	private RadioButton rb_ok;
	private View mview;
	private Context context;

	public AppointmentDialog(Context context) {
		super(context);
		this.context=context;
		LayoutInflater layoutInflater=LayoutInflater.from(context);
		// Passing a null parent to inflate means the root element's own layout params are ignored,
		// and setContentView then places the view in the dialog window.
		mview=layoutInflater.inflate(R.layout.appointment_dialog, null);
		this.setContentView(mview);
		// Lookups search the inflated view, so a getter returns null if the layout has no view
		// with that ID.
		tv_name=(TextView)mview.findViewById(R.id.tv_name);
		tv_sex=(TextView)mview.findViewById(R.id.tv_ar_sex);
		tv_old=(TextView)mview.findViewById(R.id.tv_old);
		tv_date=(TextView)mview.findViewById(R.id.tv_bus_date);
		et_need=(EditText)mview.findViewById(R.id.et_need);
		rb_ok=(RadioButton)mview.findViewById(R.id.rb_ok);
	}

	public TextView getTv_name() {
		return tv_name;
	}

	public TextView getTv_sex() {
		return tv_sex;
	}

	public TextView getTv_old() {
		return tv_old;
	}

	public TextView getTv_date() {
		return tv_date;
	}

	public EditText getEt_need() {
		return et_need;
	}

	public RadioButton getRb_ok() {
		return rb_ok;
	}

	public View getAppointmentview(){
		return mview;
	}
}
