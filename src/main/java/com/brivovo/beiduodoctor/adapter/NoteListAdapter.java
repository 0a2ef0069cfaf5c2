package com.brivovo.beiduodoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.NoteInfo;

import java.util.ArrayList;

/**
 * 备注列表适配器: who wrote each note, its date and its text. Wraps the caller's list, so notes
 * the caller adds show after notifyDataSetChanged.
 */
public class NoteListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NoteInfo> list;

	public NoteListAdapter(Context context, ArrayList<NoteInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.note_mylistview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.doctorname = (TextView) convertView.findViewById(R.id.doctor_name);
			viewHolder.date = (TextView) convertView.findViewById(R.id.note_date);
			viewHolder.content = (TextView) convertView.findViewById(R.id.note_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NoteInfo note = list.get(position);
		viewHolder.doctorname.setText(note.getDoctorname());
		viewHolder.date.setText(note.getDate());
		viewHolder.content.setText(note.getNotecontent());
		return convertView;
	}

	public class ViewHolder {
		TextView doctorname;
		TextView date;
		TextView content;
	}
}
