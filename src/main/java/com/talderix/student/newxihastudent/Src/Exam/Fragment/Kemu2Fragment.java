/*
 * Shows a video list for one subject, chosen by the "ti ku tiem key" argument, with kemu2 used
 * when that key is absent, under a header with article links and a replay entry. The list is
 * fetched in onCreate, on pull-to-refresh and whenever a MyTikuInfo event is posted, each time
 * reading the car type fresh from storage. A successful response replaces videoModels in place, so
 * the adapter created in onCreate keeps its list. Row taps open a detail page, and header taps
 * open web pages or, for logged-in users, a separate activity.
 */
package com.talderix.student.newxihastudent.Src.Exam.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.WebFragment;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Activity.UnityPlayerActivity;
import com.talderix.student.newxihastudent.Src.Exam.Model.MyTikuInfo;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuVideoListModel;
import com.talderix.student.newxihastudent.Src.Exam.View.TikuVideoListAdapter;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Kemu2Fragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private String item;
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    public List<String> bannerArray = new ArrayList<>();
    public List<String> urls = new ArrayList<>();
    public TikuVideoListAdapter tikuVideoListAdapter;
    public List<TikuVideoListModel.TikuVideoModel> videoModels = new ArrayList<>();
    private ImageView guijihuifangIv;
    private ImageView barIv;
    private TextView jiqiaoIv;
    private TextView mijiIv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            item = bundle.getString("ti ku tiem key", "kemu2");
        }
        // The adapter is created and the first fetch started before any view exists, which is why
        // the callback checks refreshLayout for null.
        tikuVideoListAdapter = new TikuVideoListAdapter(getContext(), videoModels);
        getVideoList();
        // The MyTikuInfo events posted by DoExerciseFragment in order mode trigger a reload here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MyTikuInfo myTikuInfo) {
        getVideoList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so a recreated view reuses the same inflated layout, header and
        // listeners instead of adding a second header.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_kemu2, container, false);
            refreshLayout = rootView.findViewById(R.id.refreshLayout);
            listView = rootView.findViewById(R.id.listView);
            initView();
            // barIv is only set inside initView, so this check has to come after it; kemu3 swaps
            // in its own banner image.
            if (item.equals("kemu3")) {
                barIv.setImageResource(R.mipmap.kesanbar);
            }
        }
        return rootView;
    }

    private void initView() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getVideoList();
            }
        });
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_tiku, null);
        listView.addHeaderView(header);
        guijihuifangIv = header.findViewById(R.id.guijihuifangIv);
        barIv = header.findViewById(R.id.barIv);
        listView.setAdapter(tikuVideoListAdapter);
        listView.setOnItemClickListener(this);
        guijihuifangIv.setOnClickListener(this);
        jiqiaoIv = header.findViewById(R.id.jiqiaoIv);
        mijiIv = header.findViewById(R.id.mijiIv);
        jiqiaoIv.setOnClickListener(this);
        mijiIv.setOnClickListener(this);
    }

    private void getVideoList() {
        MyTikuInfo myTikuInfo = ASManager.getASObject(MyTikuInfo.class);
        Map<String, Object> params = new HashMap<>();
        params.put("car_type", myTikuInfo.carType);
        params.put("course", item);
        HttpUtil.get(NetInterface.getTikuVideoList(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject response, String message) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // When there is no response, the current list stays; the refresh spinner has
                // already been stopped above.
                if (response == null) {
                    return;
                }
                TikuVideoListModel videoListModel = GsonUtil.Json2Bean(response.toString(), TikuVideoListModel.class);
                // Data is replaced only on code 200 with a non-null list; clear followed by addAll
                // keeps the adapter's list instance.
                if (videoListModel.code == 200) {
                    if (videoListModel.data != null && videoListModel.data.list != null) {
                        videoModels.clear();
                        videoModels.addAll(videoListModel.data.list);
                        tikuVideoListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 位置0为列表头
        if (i < 1) {
            return;
        }
        Bundle params = new Bundle();
        // The tapped video is passed to the detail page as JSON in its arguments.
        params.putString("Fragment Bundle DefaultStrKey", GsonUtil.Bean2Json(videoModels.get(i-1)));
        ApisTabActivity.push(new TikuVideoDetailFragment(),params);
    }

    @Override
    public void onClick(View v) {
        MyTikuInfo myTikuInfo = ASManager.getASObject(MyTikuInfo.class);
        // The article address carries the subject and the car type; its last query value is set to
        // 1 for the jiqiao entry and 2 for the miji entry.
        String link = "http://m.driving-quiz.example:8001/jiakaotiku/article?cl=ios&st=" + item + "&lt=" + myTikuInfo.carType + "&f=";
        Bundle params;
        if (v == jiqiaoIv) {
            String url = link + "1";
            params = new Bundle();
            params.putString("WebFragment.Url", url);
            ApisTabActivity.push(new WebFragment(), params);
        } else if (v == mijiIv) {
            String url = link + "2";
            params = new Bundle();
            params.putString("WebFragment.Url", url);
            ApisTabActivity.push(new WebFragment(), params);
        } else if (v == guijihuifangIv) {
            // Replay requires login; without it, the login page is pushed instead of starting the
            // activity.
            if (User.isLogin()) {
                startActivity(new Intent(ApisTabActivity.shareInstance(), UnityPlayerActivity.class));
            } else {
                ApisTabActivity.push(new LoginByPasswordFragment(), null);
            }
        }
    }
}
