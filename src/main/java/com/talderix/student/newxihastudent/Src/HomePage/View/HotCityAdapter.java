/*
 * Grid adapter for the hot cities. The inflated item_hot_city view is itself the cell's TextView.
 * Each bind sets the colours from City.isSelected: white text on #00A1F2 when selected, #333333 on
 * white otherwise. The click listener is replaced on every bind and captures that position's City,
 * so a recycled cell always picks the city it now shows.
 */
package com.talderix.student.newxihastudent.Src.HomePage.View;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.event.SelectCitySuccessEvent;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Grid cells of the hot cities, the current city highlighted. Tapping a cell picks that city: it
 * is stored as the current city and SelectCitySuccessEvent is posted, wherever the grid is shown.
 */
public class HotCityAdapter extends BaseAdapter {
    private Context context;
    private List<City> list;

    public HotCityAdapter(Context context, List<City> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_city, parent, false);
        }
        final City city = list.get(position);
        // The cast requires the root of item_hot_city to be a TextView; any other root type throws
        // ClassCastException here.
        TextView name = (TextView) convertView;
        name.setText(city.city);
        name.setTextColor(city.isSelected ? Color.WHITE : Color.parseColor("#333333"));
        name.setBackgroundColor(city.isSelected ? Color.parseColor("#00A1F2") : Color.WHITE);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city is stored first and the event posted second, so handlers of
                // SelectCitySuccessEvent run after saveObject has returned.
                ASManager.saveObject(city);
                EventBus.getDefault().post(new SelectCitySuccessEvent());
            }
        });
        return convertView;
    }
}
