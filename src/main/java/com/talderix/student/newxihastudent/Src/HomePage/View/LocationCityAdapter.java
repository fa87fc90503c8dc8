package com.talderix.student.newxihastudent.Src.HomePage.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;

import java.util.List;

/**
 * Rows of the full city list, sorted by spelling: each row shows the city name, and the first row
 * of each initial letter also shows that letter as a section title.
 */
public class LocationCityAdapter extends BaseAdapter {
    private Context context;
    private List<City> list;

    public LocationCityAdapter(Context context, List<City> list) {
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

    /** The city's initial letter: its leter field, or else the first letter of its spelling. */
    private String letterOf(City city) {
        if (city.leter != null && city.leter.length() > 0) {
            return city.leter.substring(0, 1).toUpperCase();
        }
        return city.spelling == null || city.spelling.length() == 0 ? "#" : city.spelling.substring(0, 1).toUpperCase();
    }

    /** The first position whose initial letter is the given one, or -1 when no city has it. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (letterOf(list.get(i)).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        }
        City city = list.get(position);
        String letter = letterOf(city);
        TextView letterTv = (TextView) convertView.findViewById(R.id.city_letter);
        letterTv.setText(letter);
        letterTv.setVisibility(getPositionForSection(letter.charAt(0)) == position ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.city_name)).setText(city.city);
        return convertView;
    }
}
