package com.brivovo.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 选择年月的对话框: a date picker whose day field is hidden; the date it reports is the first of
 * the month.
 */
public class FineDatePickerDialog extends DatePickerDialog {

	public FineDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear) {
		// The day is fixed at 1, so the reported date is the first of the chosen month.
		super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, 1);
		DatePicker picker = getDatePicker();
		picker.setCalendarViewShown(false);
		// The day spinner is found by its platform id name; on a picker without that id, the day
		// stays visible.
		View day = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		if (day != null) {
			day.setVisibility(View.GONE);
		}
		// monthOfYear counts from 0, so 0 shows as month 1 in the title.
		setTitle(year + "-" + (monthOfYear + 1));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		// Runs after super, so this year-month title replaces whatever title super sets.
		setTitle(year + "-" + (month + 1));
	}
}
