/*
 * Shows a paged list of schools for the stored city and opens the detail screen for a tapped item.
 * bindView sets up the refresh layout with pull-down off and load-more on, attaches the adapter to
 * the list field and fetches page 1. Each load-more raises page and fetches that page. The
 * callback clears the list for page 1, appends each page's items, and rolls page back when a later
 * page fails, so the next load-more asks for it again.
 */
package com.talderix.student.newxihastudent.Src.School.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apis.ui.ASManager;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.School.Model.School;
import com.talderix.student.newxihastudent.Src.School.Model.SchoolListModel;
import com.talderix.student.newxihastudent.Src.School.View.SchoolListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SchoolListFragment extends BasicFragment {

    private RefreshLayout refreshLayout;
    private ListView listView;
    private SchoolListAdapter adapter;

    /**
     * Last page requested; it starts at 1, rises before each load-more request and is lowered by
     * the callback when that request fails.
     */
    public int page = 1;                                               // 当前的页数
    /**
     * Backing list owned by this fragment and shared with the adapter, which is notified after
     * each change.
     */
    private ArrayList<School> list =  new ArrayList<>();

    @Override
    public View bindView() {

        getTitleLabel().setText("驾校列表");

        View view = layoutView(R.layout.fragment_school_list);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView)view.findViewById(R.id.recyclerView);

        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableRefresh(false);                       // 禁止下拉刷新
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {

                // Example: after page 1 has loaded, the first load-more sets page to 2 and
                // requests it.
                page++;

                // Rollbacks never take page below 1, so after the increment it is at least 2 and
                // this test passes on every load-more.
                if(page != 1)
                {
                    getSchoolInfo(page);
                    // finishLoadmore runs as soon as the request is sent, not when its reply
                    // arrives.
                    refreshlayout.finishLoadmore();
                }

            }
        });

        adapter = new SchoolListAdapter(getContext(), list);
        listView.setAdapter(adapter);

        getSchoolInfo(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View itemview, int position, long id) {

                Bundle bundle = new Bundle();
                // Passes the tapped school's id under the key that SchoolDetailFragment reads in
                // onCreate.
                bundle.putString(SchoolDetailFragment.SchoolIdKey, list.get(position).school_id);
                push(new SchoolDetailFragment(), bundle);

            }
        });

        return view;

    }

    private void getSchoolInfo(final int pageid)  {

        City city = ASManager.getASObject(City.class);

        Map<String,Object> map = new HashMap<String,Object>();

        map.put("city_id", city.cityid);
        map.put("lat", city.lat);
        map.put("lng", city.lng);
        // type is sent as 0 on every request from this screen.
        map.put("type", 0);
        map.put("page", pageid);

        HttpUtil.get(NetInterface.getRecommendSchoolList(), map, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statuesCode, JSONObject basedata, String info) {

                // 处理数据
                if (basedata != null) {

                    SchoolListModel response = GsonUtil.Json2Bean(basedata.toString(), SchoolListModel.class);

                    // This and the missing-section returns below leave page unchanged and show no
                    // message.
                    if(response == null) {
                        return;
                    }

                    if(response.code == 200) {

                        if(response.data == null) {
                            return;
                        }

                        if(response.data.list == null) {
                            return;
                        }

                        if(response.data.list.data == null) {
                            return;
                        }

                        if(response.data.list.data.size() >= 0) {

                            // On page 1 the list is cleared first, so a fresh load replaces the
                            // rows; later pages are appended.
                            if(pageid == 1) {
                                list.clear();
                            }

                            list.addAll(response.data.list.data);
                            adapter.notifyDataSetChanged();

                        }


                    }
                    else {
                        // On an error code the page counter is rolled back, so the next
                        // load-more asks for the failed page again.
                        if(pageid > 1) {
                            page = pageid - 1;
                        }
                        UIHelper.ToastMessage(getContext(), response.msg);
                    }

                }
                else if(pageid > 1) {
                    // A failed request is rolled back the same way.
                    page = pageid - 1;
                }

            }
        });

    }

}
