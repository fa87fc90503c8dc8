/*
 * Home-page tab that lists recommended schools for the selected city, with a header showing the
 * total sign-up count and a quick-find button, and a footer leading to the full school list.
 * Pull-to-refresh and a SelectCitySuccessEvent both re-run the list and count requests; each
 * successful list reply replaces dataArray and installs a new adapter. The fragment subscribes to
 * EventBus in onCreate and unsubscribes in onDestroy. Every navigation goes through the top
 * fragment of ApisTabActivity's current stack, and only happens when that fragment is a
 * HomePageFragment.
 */
package com.talderix.student.newxihastudent.Src.School.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apis.ui.ASManager;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.JsonUtils;
import com.talderix.student.newxihastudent.CommonClass.L;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.event.SelectCitySuccessEvent;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.HomePageFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.QuickFindFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.School.Model.HotSchoolListModel;
import com.talderix.student.newxihastudent.Src.School.Model.School;
import com.talderix.student.newxihastudent.Src.School.View.SchoolListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSchoolListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public List<String> bannerArray = new ArrayList<>();
    public List<String> urls = new ArrayList<>();
    private View rootView;

    private SmartRefreshLayout refreshLayout;
    private View headerView;
    private View footerView;
    private ListView listView;
    private ImageView quickBtn;
    private TextView studentNumView;
    private ImageView nointernetView;
    private List<School> dataArray;
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not just while the view exists, so a city
        // change can refetch even after the view is reused.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the connectivity check, the first fetch and initView run
        // once per fragment instance; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hot_school_list, container, false);
            refreshLayout = rootView.findViewById(R.id.refreshLayout);
            listView = rootView.findViewById(R.id.listView);
            nointernetView = rootView.findViewById(R.id.nointernetView);
            // This runs before initView, because it only needs the three views found above, and
            // the request callbacks install their own adapter.
            networkConnectCategory();
            initView();
        }
        return rootView;
    }

    private void initView() {
        //设置 Header 为 Material风格
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        //设置 Footer 为 球脉冲
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                networkConnectCategory();
            }
        });

        // Only pull-down refresh is used; the list is fetched in one request with no paging.
        refreshLayout.setEnableLoadmore(false);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home, null);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_home, null);
        // The header sits at list position 0, which is why onItemClick subtracts one. Both are
        // added before setAdapter.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        footerView.setOnClickListener(this);

        studentNumView = headerView.findViewById(R.id.studentNumView);
        setStudentNum();
        quickBtn = headerView.findViewById(R.id.quickfindBtn);
        quickBtn.setOnClickListener(this);
        // dataArray is normally still null here; the real rows come from the adapter set in
        // getShcoollistInfo.
        listView.setAdapter(new SchoolListAdapter(getContext(), dataArray));
        listView.setOnItemClickListener(this);
    }

    /**
     * When online, this hides the no-network image, shows the list and ends the refresh spinner at
     * once, then starts both requests, so the spinner does not wait for replies. When offline, the
     * image replaces the list and the spinner is stopped.
     */
    private void networkConnectCategory() {
        if (HttpUtil.isNetworkConnected(getContext())) {
            nointernetView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            finishRefresh();
            getShcoollistInfo();
            getSchoolNumberInfo();
        } else {
            nointernetView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
        }
    }

    //结束下拉刷新
    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    //获取列表
    private void getShcoollistInfo() {
        // City, latitude and longitude come from the City object stored in ASManager, which the
        // city picker updates before its event arrives here.
        City city = ASManager.getASObject(City.class);
        Map map = new HashMap();
        map.put("city_id", city.cityid);
        map.put("lat", city.lat);
        map.put("lng", city.lng);
        map.put("type", 1);
        HttpUtil.get(NetInterface.getRecommendSchoolList(), map, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject jsonObject, String message) {
                if (jsonObject == null) {
                    return;
                }

                HotSchoolListModel schoolListModel = GsonUtil.Json2Bean(jsonObject.toString(), HotSchoolListModel.class);
                // A null model, a missing data object or a missing list each leaves the current
                // rows untouched; a non-200 code shows the server message as a toast.
                if (schoolListModel == null) {
                    return;
                }

                if (schoolListModel.code == 200) {
                    if (schoolListModel.data == null || schoolListModel.data.list == null) {
                        return;
                    }
                    dataArray = schoolListModel.data.list;
                    listView.setAdapter(new SchoolListAdapter(getContext(), dataArray));
                } else {
                    Toast.makeText(getActivity(), schoolListModel.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //获取报名总数
    private void getSchoolNumberInfo() {
        HttpUtil.get(NetInterface.getSchoolNumber(), new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject jsonObject, String message) {
                if (jsonObject == null) {
                    return;
                }
                // Code and data are pulled from the raw text by JsonUtils rather than a bean. The
                // boxed code is unboxed for the 200 test; any other code leaves the count text as
                // it was.
                Integer code = JsonUtils.parseCode(jsonObject.toString());
                String dataResult = JsonUtils.parseDataResult(jsonObject.toString());
                if (code == 200) {
                    try {
                        // The data part must be a JSON object with a counts string; if parsing
                        // fails, the error is logged and a fixed number string is shown in its
                        // place.
                        JSONObject dataObject = new JSONObject(dataResult);
                        String counts = dataObject.getString("counts");
                        studentNumView.setText(counts);
                    } catch (JSONException e) {
                        L.i("解析驾校报名数字错误:" + e.getMessage());
                        studentNumView.setText("1501342");
                    }
                }
            }
        });
    }


    private int total = 14492;
    private int step = 0;

    private void setStudentNum() {
    }


    @Override
    public void onClick(View v) {
        if (v == quickBtn) {
            // The current fragment is the last entry of the stack; quick-find opens
            // QuickFindFragment in its school mode.
            ArrayList<BasicFragment> basicFragments = ApisTabActivity.shareInstance().getCurrentFragmentStack();
            Fragment fragment = basicFragments.get(basicFragments.size() - 1);
            if (fragment instanceof HomePageFragment) {
                Bundle bundle = new Bundle();
                bundle.putInt(QuickFindFragment.ValueKey, QuickFindFragment.FindSchool);
                ((HomePageFragment) fragment).push(new QuickFindFragment(), bundle);
            }
        } else if (v == footerView) {
            ArrayList<BasicFragment> basicFragments = ApisTabActivity.shareInstance().getCurrentFragmentStack();
            Fragment fragment = basicFragments.get(basicFragments.size() - 1);
            if (fragment instanceof HomePageFragment) {
                ((HomePageFragment) fragment).push(new SchoolListFragment());
            }
        }
    }

    /**
     * Refetches for the newly chosen city without checking connectivity and without changing which
     * of list and no-network image is visible.
     */
    @Subscribe
    public void onEvent(SelectCitySuccessEvent selectCitySuccessEvent) {
        finishRefresh();
        getShcoollistInfo();
        getSchoolNumberInfo();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so a tap on the first school row arrives as position 1 and
        // opens dataArray.get(0); the header itself is ignored. The school id is passed to
        // SchoolDetailFragment under its key.
        if (position > 0 && dataArray != null && dataArray.get(position - 1) != null) {
            Bundle bundle = new Bundle();
            bundle.putString(SchoolDetailFragment.SchoolIdKey, dataArray.get(position - 1).school_id);
            ArrayList<BasicFragment> basicFragments = ApisTabActivity.shareInstance().getCurrentFragmentStack();
            if (basicFragments != null) {
                Fragment fragment = basicFragments.get(basicFragments.size() - 1);
                if (fragment instanceof HomePageFragment) {
                    ((HomePageFragment) fragment).push(new SchoolDetailFragment(), bundle);
                }
            }
        }
    }
}
