/*
 * Adapter for a grid of string options in which one cell is marked selected. The selected position
 * comes from the constructor and is changed with setSeclection. getView compares each position
 * with it and sets the TextView's selected state. How a selected cell looks is left to the
 * inflated layout. Callers must call notifyDataSetChanged after setSeclection, or visible cells
 * keep their old state.
 */
package com.talderix.student.newxihastudent.Src.Coach.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;

import java.util.List;

/**
 * One option per grid cell; the cell at the selected position is highlighted.
 */
public class BaseGridviewAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * Position of the selected cell. A value that matches no position, such as -1, leaves every
     * cell unselected.
     */
    private int clickTemp;

    public BaseGridviewAdapter(Context context, List<String> items, int selectedPos) {
        this.context = context;
        this.items = items;
        this.clickTemp = selectedPos;
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_option, parent, false);
        }
        // This also runs for recycled views, so the text and the selected state are reset for
        // every position, not only when a view is inflated.
        TextView option = (TextView) convertView.findViewById(R.id.option_text);
        option.setText(items.get(position));
        option.setSelected(clickTemp == position);
        return convertView;
    }
}
