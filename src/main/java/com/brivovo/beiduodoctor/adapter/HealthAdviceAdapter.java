/*
 * Shows each health tip as an editable row with its reminder schedule and a horizontal strip of
 * its products. Edits and both delete dialogs change the caller's list in place, and deletes then
 * call notifyDataSetChanged so every row is rebuilt. The remind and add-product buttons start
 * activities for result from the given activity, with request codes 100 and 201 and the row
 * position as an extra. The activity's result handling must therefore map each result back to the
 * tip at that position.
 */
package com.brivovo.beiduodoctor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.beiduodoctor.HealthProcuctActivity;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.RemindSettingActivity;
import com.brivovo.beiduodoctor.bean.HealthProductInfo;
import com.brivovo.beiduodoctor.bean.HealthTipInfo;
import com.brivovo.beiduodoctor.view.HorizontalListView;

import java.util.ArrayList;

/**
 * 健康建议列表适配器
 *
 */
public class HealthAdviceAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's own list, not a copy, so text edits and removals made here are visible to
     * whoever passed it in.
     */
    private ArrayList<HealthTipInfo> list;
    /**
     * Activities are started from this activity so that it, not the context, receives
     * onActivityResult for codes 100 and 201.
     */
    private Activity activity;

    public HealthAdviceAdapter(Context context, ArrayList<HealthTipInfo> list, Activity activity) {
        super();
        this.context = context;
        this.list = list;
        this.activity = activity;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and convertView is ignored, so the listeners and text
     * watcher added below are always attached to fresh views and never stack on a reused one.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {

        System.out.println(position);
        // The item's own product list, so the product adapter works on the same list that the
        // long-click delete removes from.
        ArrayList<HealthProductInfo> productList = list.get(position).getProductlist();

        convertView = LayoutInflater.from(context).inflate(R.layout.health_advice_list_item, null);

        TextView bt_remove = (TextView) convertView.findViewById(R.id.bt_remove);// 删除该条建议

        TextView remindTxt = (TextView) convertView.findViewById(R.id.remind_text);
        EditText txt = (EditText) convertView.findViewById(R.id.health_advice_content);
        // The text is set before the watcher is added, so filling the field here does not fire
        // afterTextChanged and write the value back.
        txt.setText(list.get(position).getTipcontent());

        StringBuilder sb = new StringBuilder();
        // Cycle "7" means weekly, and notifyday holds comma-separated day numbers. For example
        // "1,3" splits into ["1","3"], which builds "周一,周三" and shows "每周周一,周三设置提醒". A token that
        // is not a number makes parseInt throw.
        if (list.get(position).getNotifycycle().equals("7")) {// 周
            String[] days = list.get(position).getNotifyday().split(",");
            for (int j = 0; j < days.length; j++) {
                // Empty tokens such as the middle one in "1,,3" are skipped so parseInt never sees
                // "". Their comma is still added, giving "周一,,周三".
                if (!days[j].equals("")) {
                    sb.append(getDayOfWeek(Integer.parseInt(days[j])));
                }
                // A separator follows every token except the last one.
                if (j != days.length - 1) {
                    sb.append(",");
                }
            }
            remindTxt.setText("每周" + sb.toString() + "设置提醒");
        } else if (list.get(position).getNotifycycle().equals("30")) {// 月
            remindTxt.setText("每月" + list.get(position).getNotifyday() + "设置提醒");
        }
        LinearLayout setRemindBtn = (LinearLayout) convertView.findViewById(R.id.set_remind_btn);// 设置提醒
        ImageView addHealthProductBtn = (ImageView) convertView.findViewById(R.id.add_health_product_btn);// 加健康产品

        HorizontalListView addHealthProductList = (HorizontalListView) convertView.findViewById(R.id.add_health_product_list);// 健康产品列表
        // The first tip can never be deleted from this screen.
        if (position == 0) {// 如果是第一项，则隐藏删除该建议
            bt_remove.setVisibility(View.GONE);
        }
        bt_remove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("提示").setMessage("确定删除该建议吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the tip at the position captured when this row was
                                // built, then rebuilds all rows so the positions are renumbered.
                                list.remove(position);
                                HealthAdviceAdapter.this.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        });
        addHealthProductBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(context, HealthProcuctActivity.class);
                // The position lets the returning result be applied to the right tip.
                it.putExtra("position", position);
                activity.startActivityForResult(it, 201);
            }
        });
        txt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Each keystroke writes the field back into the tip, so the list always holds the
                // current text without a separate save step.
                list.get(position).setTipcontent(s.toString());
            }
        });
        setRemindBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(context, RemindSettingActivity.class);
                it.putExtra("position", position);
                // The current day and cycle are passed so the setting screen receives the existing
                // schedule. The result comes back with request code 100.
                it.putExtra("notifyday", list.get(position).getNotifyday());
                it.putExtra("notifycycle", list.get(position).getNotifycycle());
                activity.startActivityForResult(it, 100);
            }
        });
        // The product adapter works on the tip's own product list, so removing an item from that
        // list removes it from the strip once rows are rebuilt.
        HealthProductAdapter adapter = new HealthProductAdapter(context, productList);
        addHealthProductList.setAdapter(adapter);
        addHealthProductList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View itemView, final int itemPosition, long itemId) {
                new AlertDialog.Builder(context).setTitle("提示").setMessage("确定删除该设备吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the long-pressed product from this tip's list.
                                // Refreshing the outer adapter then rebuilds this row along with a
                                // new product adapter.
                                list.get(position).getProductlist().remove(itemPosition);
                                HealthAdviceAdapter.this.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
        return convertView;
    }

    /**
     * 获取对应星期几
     */
    private String getDayOfWeek(int day) {
        String name = "";
        // Maps 1 through 7 to Monday through Sunday. Any other number returns an empty name, so
        // only its separating comma appears in the text.
        switch (day) {
            case 1:
                name = "周一";
                break;
            case 2:
                name = "周二";
                break;
            case 3:
                name = "周三";
                break;
            case 4:
                name = "周四";
                break;
            case 5:
                name = "周五";
                break;
            case 6:
                name = "周六";
                break;
            case 7:
                name = "周日";
                break;
            default:
                break;
        }
        return name;
    }
}
