/*
 * Shows a city picker: a header with a search box and a grid of hot cities, above a list with a
 * letter side bar for jumping within it. bindView requests type "1" cities for the hot grid and
 * marks the one that matches the stored selection. From inside that callback, loadData requests
 * type "2" cities, sorts them with PinyinComparator and sets the list adapter. Tapping a list row
 * saves that City through ASManager and posts SelectCitySuccessEvent, which this fragment also
 * receives and answers by popping itself. The search box pushes SearchCityFragment.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.NetWorkUtils;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.CommonClass.event.SelectCitySuccessEvent;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.HomePage.Model.GetCitListMgr;
import com.talderix.student.newxihastudent.Src.HomePage.Model.PinyinComparator;
import com.talderix.student.newxihastudent.Src.HomePage.View.HotCityAdapter;
import com.talderix.student.newxihastudent.Src.HomePage.View.LocationCityAdapter;
import com.talderix.student.newxihastudent.Src.HomePage.View.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CityListFragment extends BasicFragment {
    private TextView dialog;
    private SideBar sideBar;
    private PinyinComparator pinyinComparator;
    private ListView mLocationListView;
    private LocationCityAdapter adapter;
    private View cityListHeader = null;
    private EditText searchEt;
    private GridView hotCityGridView;
    /**
     * Backing list for the list adapter and the source for row clicks; it is cleared and refilled
     * in place when data arrives.
     */
    private List<City> cityList = new ArrayList<>();
    private List<City> hotCityList = new ArrayList<>();

    public CityListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it onEvent never runs and the picker
        // would not close after a pick.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View bindView() {
        getTitleLabel().setText("选择城市");
        View view = layoutView(R.layout.fragment_city_list);
        cityListHeader = layoutView(R.layout.header_city_selector);
        searchEt = (EditText) cityListHeader.findViewById(R.id.search_city_edit);
        // The click goes to this fragment's onClick, which opens the search screen.
        searchEt.setOnClickListener(this);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumping is gated on the network check; when it fails, only a toast is shown and
                // the list does not move.
                if (NetWorkUtils.checkNet(getContext())) {
                    //该字母首次出现的位置
                    int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                    // -1 means no city starts with that letter, or the list has not loaded. The +1
                    // skips the header view, which takes list position 0.
                    if (position != -1) {
                        mLocationListView.setSelection(position + 1);
                    }
                } else {
                    UIHelper.ToastMessage(getContext(), "网络异常，请检查设置");
                }
            }
        });
        pinyinComparator = new PinyinComparator();
        mLocationListView = (ListView) view.findViewById(R.id.location_city_list);
        //设置头部和列表点击事件
        mLocationListView.addHeaderView(cityListHeader);
        mLocationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city is saved before the event is posted because the event handler pops this
                // fragment.
                ASManager.saveObject(cityList.get(position-1));
                EventBus.getDefault().post(new SelectCitySuccessEvent());
            }
        });

        hotCityGridView = (GridView) cityListHeader.findViewById(R.id.grid_hot_city);
        // A transparent selector removes the grid's default press highlight.
        hotCityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Hot cities load first and the full list is requested only from this success callback, so
        // a null or empty hot list means the main list is never loaded.
        GetCitListMgr.getCityListByType(new GetCitListMgr.IGetCityListListener() {
            @Override
            public void getCityListSuccess(List<City> cityList) {
                stopProgress();
                if (cityList == null || cityList.size() <= 0) {
                    return;
                }
                hotCityList.clear();
                hotCityList.addAll(cityList);
                // The loop stops at the first city whose cityid matches the stored selection, so
                // at most one hot city is marked.
                City seletcedCity = ASManager.getASObject(City.class);
                for (City model : hotCityList) {
                    if (model.cityid == seletcedCity.cityid) {
                        model.isSelected = true;
                        break;
                    }
                }
                HotCityAdapter hotCityAdapter = new HotCityAdapter(getContext(), hotCityList);
                hotCityGridView.setAdapter(hotCityAdapter);
                loadData();
            }
        }, getContext(), "1");
        return view;
    }


    /**
     * Runs for this fragment's own post in the row click handler and for any other post of this
     * event type, closing the picker.
     */
    @Subscribe
    public void onEvent(SelectCitySuccessEvent event) {
        pop();
    }


    private void loadData() {
        // The progress indicator is stopped in the callback whether or not any cities arrive.
        startProgress("正在加载数据....", 1);
        GetCitListMgr.getCityListByType(new GetCitListMgr.IGetCityListListener() {
            @Override
            public void getCityListSuccess(List<City> citylist) {
                stopProgress();
                // On a null or empty result, the previous list and adapter stay as they were.
                if (citylist != null && citylist.size() > 0) {
                    cityList.clear();
                    cityList.addAll(citylist);
                    // Sorting happens before the adapter is built, so rows appear in
                    // PinyinComparator order.
                    Collections.sort(cityList, pinyinComparator);
                    // Until this first assignment the adapter field is null, and the side bar
                    // callback treats that as position -1 and does not jump.
                    adapter = new LocationCityAdapter(getContext(), cityList);
                    mLocationListView.setAdapter(adapter);
                }
            }
        }, getContext(), "2");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The comparison is by identity: only the header's search box opens the search screen, and
        // other clicks reach only the base class.
        if (v == searchEt) {
            SearchCityFragment searchCityFragment = new SearchCityFragment();
            push(searchCityFragment);
        }
    }
}
