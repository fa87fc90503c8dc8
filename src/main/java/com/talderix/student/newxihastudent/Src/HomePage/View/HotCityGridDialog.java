package com.talderix.student.newxihastudent.Src.HomePage.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.CityListFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.HomePage.Model.GetCitListMgr;

import java.util.List;

/**
 * Drop-down of the hot cities under the anchor (the home page's city button), laid over the page
 * container. A city cell picks that city (HotCityAdapter); "更多城市" opens the full city list; a
 * tap on the dimmed rest closes it.
 */
public class HotCityGridDialog implements View.OnClickListener {
    private Context context;
    private ViewGroup container;
    private View anchor;
    private View root;
    private View moreView;
    private GridView gridView;

    public HotCityGridDialog(Context context, ViewGroup container, View anchor) {
        this.context = context;
        this.container = container;
        this.anchor = anchor;
        root = LayoutInflater.from(context).inflate(R.layout.dialog_hot_city, container, false);
        gridView = (GridView) root.findViewById(R.id.hot_city_grid);
        moreView = root.findViewById(R.id.more_city);
        moreView.setOnClickListener(this);
        root.setOnClickListener(this);
    }

    public void show() {
        if (root.getParent() != null) {
            return;
        }
        // The panel starts right under the bar that holds the anchor.
        int[] anchorAt = new int[2];
        int[] containerAt = new int[2];
        ((View) anchor.getParent()).getLocationInWindow(anchorAt);
        container.getLocationInWindow(containerAt);
        root.setPadding(0, anchorAt[1] - containerAt[1] + ((View) anchor.getParent()).getHeight(), 0, 0);
        container.addView(root);
        GetCitListMgr.getCityListByType(new GetCitListMgr.IGetCityListListener() {
            @Override
            public void getCityListSuccess(List<City> list) {
                if (list == null) {
                    return;
                }
                City current = ASManager.getASObject(City.class);
                for (City city : list) {
                    city.isSelected = city.cityid == current.cityid;
                }
                gridView.setAdapter(new HotCityAdapter(context, list));
            }
        }, context, "1");
    }

    /** Closes the drop-down; nothing happens when it is not open. */
    public void dismiss() {
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == moreView) {
            ApisTabActivity.push(new CityListFragment(), null);
        }
        dismiss();
    }
}
