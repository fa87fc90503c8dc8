/*
 * Supplies a grid with one text cell per appointment time string. OrderOtherAdapter builds one of
 * these for each order row. The item count comes from the size argument, not from the list, so the
 * two must agree.
 */
package com.talderix.student.newxihastudent.Src.Order.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;

import java.util.ArrayList;

public class OrderTimeAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Must not exceed the list length, because getView reads the list by position for every index
     * below this count.
     */
    private int size = 0;
    public OrderTimeAdapter(Context context, ArrayList<String> arrayList, int size) {
        this.context = context;
        this.arrayList = arrayList;
        this.size = size;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the time string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // New cells inflate the layout and cache the TextView in the tag. Recycled cells reuse
        // that holder and only have their text replaced.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_order_time,
                    null);
            holder.mTime = (TextView) convertView.findViewById(R.id.time_list_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTime.setText(arrayList.get(position));

        return convertView;
    }

    class ViewHolder {
        TextView mTime;
    }
}
