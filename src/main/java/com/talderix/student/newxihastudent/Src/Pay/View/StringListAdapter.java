/*
 * Shows a list of strings, one per row, in a plain ListView. getView inflates payment_list_string
 * once per view and caches its TextView in the view's tag. On reuse it only sets the text of msg
 * at that position, and getCount follows the size of the list it was given.
 */
package com.talderix.student.newxihastudent.Src.Pay.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
    private ArrayList<String> msg;
    private Context mContext;
    static class ViewHolder {
        TextView paymentName;
    }
    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show once the list view is refreshed.
     */
    public StringListAdapter(Context context, ArrayList<String> msg) {
        this.msg = msg;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return msg.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.payment_list_string, null);
            holder.paymentName = (TextView) convertView.findViewById(R.id.tv_string);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String model = msg.get(position);
        holder.paymentName.setText(model);
        return convertView;
    }

}
