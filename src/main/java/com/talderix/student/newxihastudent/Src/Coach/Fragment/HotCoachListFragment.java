/*
 * Shows a list of recommended coaches under a header that carries a student-count label and a
 * quick-find button, plus a footer that opens the full coach list. onCreateView builds the view
 * only once and keeps it in rootView. networkConnectCategory then either shows a no-network image
 * or sends two requests: one for the coach list of the stored City and one for the count.
 * Pull-to-refresh repeats that check, and a SelectCitySuccessEvent re-sends both requests;
 * EventBus registration in onCreate is paired with unregistration in onDestroy. Row, header and
 * footer clicks push detail, login, quick-find or list fragments.
 */
package com.talderix.student.newxihastudent.Src.Coach.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.talderix.student.newxihastudent.Src.Coach.Model.Coach;
import com.talderix.student.newxihastudent.Src.Coach.Model.HotCoachListModel;
import com.talderix.student.newxihastudent.Src.Coach.View.CoachListAdapter;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.HomePageFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.QuickFindFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

//推荐热门教练
public class HotCoachListFragment extends Fragment implements View.OnClickListener
{
    public List<String> bannerArray = new ArrayList<>();
    public List<String> urls = new ArrayList<>();
    private View rootView;
    private TextView studentNumView;
    /**
     * Stays null until a list response with code 200 arrives; the row-click handler indexes into
     * it with position - 1.
     */
    private List<Coach> dataArray;
    private View headerView,footerView;
    private ListView listView;
    private TextView tuijianView;
    private ImageView quickBtn,nointernetView;
    private SmartRefreshLayout refreshLayout;




    //MARK:ANDROID CALLBACK LIFECYCLE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so onEvent can be delivered for this fragment's
        // whole lifetime.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and then reused when the fragment's view is recreated, so
        // initView does not add the header and footer to the list a second time.
        if(rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_hot_school_list,container,false);
            refreshLayout = (SmartRefreshLayout)rootView.findViewById(R.id.refreshLayout);
            listView = (ListView)rootView.findViewById(R.id.listView);
            nointernetView = (ImageView)rootView.findViewById(R.id.nointernetView);


            // The requests start before initView; a successful list callback replaces the adapter
            // that initView sets with one built from the response.
            networkConnectCategory();
            initView();
        }

        return rootView;
    }
    //MARK:INIT
    private void initView()
    {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));//设置下拉刷新
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));//设置加载样式
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新事件
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                networkConnectCategory();
            }
        });
        // Only pull-down refresh is used; the list is never paged here.
        refreshLayout.setEnableLoadmore(false);//禁用加载


        // A null parent is passed because addHeaderView and addFooterView attach these views to
        // the list themselves.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home, null);//header
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_home,null);//footer

        // Header and footer are added before setAdapter, which older Android versions require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        // Footer taps go to onClick, which opens the full CoachListFragment.
        footerView.setOnClickListener(this);

        studentNumView = (TextView)headerView.findViewById(R.id.studentNumView);
        quickBtn = (ImageView)headerView.findViewById(R.id.quickfindBtn);
        quickBtn.setImageResource(R.mipmap.searchcoachimg);
        quickBtn.setOnClickListener(this);
        tuijianView = (TextView)headerView.findViewById(R.id.tuijian);
        tuijianView.setText("推荐教练");

        // Built from whatever dataArray holds at this moment, which is null until a list response
        // has arrived.
        CoachListAdapter adapter = new CoachListAdapter(getContext(),dataArray);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position 0 是header
                if(position > 0)
                {
                    if(User.isLogin())
                    {
                        Bundle bundle = new Bundle();
                        // The header takes position 0, so positions are shifted by one: tapping
                        // position 3 opens the coach at dataArray index 2.
                        bundle.putString("Fragment Bundle DefaultKey",dataArray.get(position - 1).coach_id);
                        ArrayList<BasicFragment> array = ApisTabActivity.shareInstance().getCurrentFragmentStack();
                        // The detail page is pushed only when the top of the activity's fragment
                        // stack is a HomePageFragment; otherwise the tap does nothing.
                        Fragment fragment = array.get(array.size() - 1);
                        if (fragment instanceof HomePageFragment) {
                            ((HomePageFragment) fragment).push(new CoachDetailFragment(),bundle);
                        }
                    }
                    else
                    {
                        // Users who are not logged in get the password-login screen instead of
                        // coach details.
                        ApisTabActivity.push(new LoginByPasswordFragment(),null);
                    }

                }

            }
        });

    }



    //MARK:NETWORK
    private void networkConnectCategory()
    {

        // Online: show the list and send both requests. Offline: show the no-network image and
        // still end the refresh spinner so a pull does not hang.
        if (HttpUtil.isNetworkConnected(getContext())) {

            nointernetView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // The spinner ends before the requests are sent, so the refresh indicator never waits
            // for the responses.
            finishRefresh();
            getCoachlistInfo();
            getCoachNumberInfo();
        } else {

            nointernetView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
        }

    }
    //结束下拉刷新
    private void finishRefresh()
    {
        refreshLayout.finishRefresh();
    }
    //获取推荐教练列表
    private void getCoachlistInfo()
    {
        City city = ASManager.getASObject(City.class);

        Map<String, Object> params = new HashMap<>();
        // The city id and its coordinates come from the City object held by ASManager.
        params.put("city_id",city.cityid);
        params.put("lat",city.lat);
        params.put("lng",city.lng);

        // This log line is written before the token is added, so the token does not appear in it.
        Log.d("打印的log",new JSONObject(params).toString());
        params.put("token", User.getToekn());
        HttpUtil.get(NetInterface.getRecommendcoachlist(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int status, JSONObject responseJSON, String msg) {

                    // A null response returns without changing anything, so the list keeps its
                    // previous rows.
                    if(responseJSON == null)
                    {
                        return;
                    }
                    HotCoachListModel model = GsonUtil.Json2Bean(responseJSON.toString(),HotCoachListModel.class);

                    // Incomplete replies return before the code check, so a failing reply that
                    // lacks data produces no toast.
                    if(model == null || model.data == null || model.data.list == null)
                    {
                        return;
                    }

                    if(model.code == 200)
                    {
                        // The list and its adapter are replaced together, so row clicks read the
                        // same list the adapter shows.
                        dataArray = model.data.list;
                        CoachListAdapter h_adapter = new CoachListAdapter(getContext(),dataArray);
                        listView.setAdapter(h_adapter);

                    }
                    else
                    {
                        // Replies with any other code show the server's message.
                        Toast.makeText(getActivity(), model.msg, Toast.LENGTH_SHORT).show();
                    }

            }
        });
    }

    //获取教练报名人数数据
    private void getCoachNumberInfo()
    {
        // This request sends no parameters, so the count does not depend on the selected city.
        HttpUtil.get(NetInterface.getCoachNumber(), new HttpJsonCallBack() {
            @Override
            public void onComplete(int status, JSONObject responseJSON, String msg) {
                    if(responseJSON == null)
                    {
                        return;
                    }

                    // The code and the data payload are taken from the JSON text separately; the
                    // payload is then parsed as an object that carries a "counts" string.
                    int code = JsonUtils.parseCode(responseJSON.toString());
                    String data = JsonUtils.parseDataResult(responseJSON.toString());

                    if(code == 200)
                    {
                        try {
                            JSONObject jo = new JSONObject(data);
                            String counts = jo.getString("counts");
                            studentNumView.setText(counts);
                        } catch (JSONException e) {
                            // If the payload cannot be parsed, the error is logged and a fixed
                            // number is shown in the label instead.
                            L.i("解析教练报名数字错误:" + e.getMessage());
                            studentNumView.setText("1501342");
                        }

                    }
                }
        });
    }

    //MARK:OVERRIDE
    @Override
    public void onClick(View v)
    {
        // Quick-find opens QuickFindFragment in coach-finding mode, but only when the top of the
        // stack is a HomePageFragment.
        if(v == quickBtn)
        {
            ArrayList<BasicFragment> array = ApisTabActivity.shareInstance().getCurrentFragmentStack();
            Fragment fragment = array.get(array.size() - 1);
            if (fragment instanceof HomePageFragment) {
                Bundle bundle = new Bundle();
                bundle.putInt(QuickFindFragment.ValueKey, QuickFindFragment.FindCocah);
                ((HomePageFragment) fragment).push(new QuickFindFragment(),bundle);
            }
        }
        else if(v == footerView)
        {
            // The footer pushes the full coach list through the activity, whatever fragment is on
            // top.
            ApisTabActivity.push(new CoachListFragment(),null);
        }
    }
    /**
     * Runs on the posting thread, which is EventBus's default; it reloads both requests without
     * the network check, so the no-network view is not toggled here.
     */
    @Subscribe
    public void onEvent(SelectCitySuccessEvent event)
    {
        finishRefresh();
        getCoachlistInfo();
        getCoachNumberInfo();
    }
    @Override
    public void onDestroy()
    {
        // Unregistered before super.onDestroy so no event reaches this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
