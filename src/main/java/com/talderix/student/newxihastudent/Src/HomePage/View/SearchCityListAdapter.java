/*
 * List adapter for city search results. It reuses the item_city layout of the full city list with
 * the letter header hidden, and each row shows only the city's name.
 */
package com.talderix.student.newxihastudent.Src.HomePage.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;

import java.util.ArrayList;

/**
 * Rows of the city search results, one city name each. It shows the list it is given, so the
 * search page refills that list and notifies.
 */
public class SearchCityListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<City> list;

    public SearchCityListAdapter(Context context, ArrayList<City> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
            // The header is hidden only when a row is inflated. Recycled rows come from this list,
            // where the header is already gone, so later binds need not hide it again.
            convertView.findViewById(R.id.city_letter).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.city_name)).setText(list.get(position).city);
        return convertView;
    }
}
