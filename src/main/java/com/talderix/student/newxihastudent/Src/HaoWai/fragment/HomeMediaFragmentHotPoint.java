/*
 * Fills one tab of the news screen with a pull-to-refresh list of one category's articles, fetched
 * one page at a time. Pulling down resets page to 1, and that reply replaces the list. Loading
 * more raises page and appends the reply. article_lists is shared by reference with the adapter
 * and changed in place, so each reply ends with notifyDataSetChanged. Tapping a row pushes a
 * HaowaiDetailFragment for that article. The root view is inflated once and cached, so when the
 * pager rebuilds this page the old list is reused without a new request.
 */
package com.talderix.student.newxihastudent.Src.HaoWai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.HaoWai.model.NewsListModel;
import com.talderix.student.newxihastudent.Src.HaoWai.model.NewsTitleModel;
import com.talderix.student.newxihastudent.Src.HaoWai.view.HaoWaiCommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomeMediaFragmentHotPoint extends Fragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer, AdapterView.OnItemClickListener {

    /**
     * Bundle key under which the serialized category is stored.
     */
    public static final String ARG = "arg";
    /**
     * Cached root view; null only before the first onCreateView.
     */
    private View parentView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private HaoWaiCommonAdapter commonadapter;

    private Context context;
    private NewsTitleModel.Cate_list cate;
    /**
     * The adapter holds this same list, so it is only cleared and appended to, never replaced.
     */
    ArrayList<NewsListModel.Article_list> article_lists = new ArrayList<>();
    /**
     * Page to request next, starting at 1; a reply for page 1 replaces the list instead of
     * appending.
     */
    private int page = 1;
    /**
     * Used when the system recreates the fragment; the category then comes only from the
     * arguments.
     */
    public HomeMediaFragmentHotPoint() {
    }
    public HomeMediaFragmentHotPoint(Context context,int index,NewsTitleModel.Cate_list cate) {
        this.context = context;
        this.cate = cate;
        // The category also goes in the arguments, so a page rebuilt by the system keeps it.
        Bundle args = new Bundle();
        args.putSerializable(ARG, cate);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is returned as is, with no new inflation and no new
        // request.
        if (parentView == null) {
            // Read from the arguments on both construction paths, so a recreated page gets the
            // same category as one built by the constructor.
            cate = (NewsTitleModel.Cate_list) getArguments().getSerializable(ARG);
            parentView = inflater.inflate(R.layout.fragment_home_haowai_hot, null);
            refreshLayout = (SmartRefreshLayout) parentView.findViewById(R.id.refreshLayout);
            listView = (ListView) parentView.findViewById(R.id.listView);

            initView();

            page = 1;
            getNewsList();
        }
        return parentView;
    }


    private void initView() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting page to 1 makes the callback clear the list before adding the reply.
                page = 1;
                getNewsList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page is advanced before the request; a failed request moves it back.
                page++;
                getNewsList();
            }
        });
        commonadapter = new HaoWaiCommonAdapter(getContext(), article_lists);
        listView.setAdapter(commonadapter);
        listView.setOnItemClickListener(this);
    }


    private void getNewsList() {
        Map<String, Object> map = new HashMap<>();
        map.put("cate_id", cate.id);
        map.put("page", page);
        HttpUtil.get(NetInterface.getcatelist(), map, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject object, String message) {
                 // Both a missing body and a parse result of null count as a failed request.
                 NewsListModel newsListModel = object == null ? null : GsonUtil.Json2Bean(object.toString(),NewsListModel.class);
                 if(newsListModel != null && newsListModel.code==200){
                     // After three loads of 10 items (30 rows), a refresh fetches page 1, clears
                     // the list and leaves 10 rows.
                     if(page==1){
                         article_lists.clear();
                     }
                     article_lists.addAll(newsListModel.data.article_list);
                 }else if(page>1){
                     // The next load more asks for the failed page again.
                     page--;
                 }
                // Runs on success and on failure, and finishes both refresh and load more, so
                // whichever spinner started always stops.
                commonadapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public View getScrollableView() {
        // The list is the scrolling view that ScrollableHelper tracks for this page.
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes article_lists directly, since no header rows are added to the list.
        ApisTabActivity.push(new HaowaiDetailFragment(article_lists.get(position)), null);
    }
}
