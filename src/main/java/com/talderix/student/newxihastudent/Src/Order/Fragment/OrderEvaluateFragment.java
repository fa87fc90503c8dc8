/*
 * Shows a pull-to-refresh, paged list of orders waiting for evaluation. The parent
 * SchoolOrderListFragment's title chooses between the sign-up order list (getListData) and the
 * coach-filtered list (getAdvanceList). Both loaders put pages into listDataCache, clearing it on
 * page 1, and showData binds one OrderAllAdapter over that cache. Tapping evaluate in the adapter
 * calls onStudentEvaluateAll, which pushes an OrderCommentFragment with the order's ids. EventBus
 * events copy countdown ticks into cached orders or reload page 1 after an order changes, and
 * checkCountDown counts down unpaid orders and removes expired ones.
 */
package com.talderix.student.newxihastudent.Src.Order.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Order.Model.GetOrderList;
import com.talderix.student.newxihastudent.Src.Order.Model.Order;
import com.talderix.student.newxihastudent.Src.Order.Model.OrderChangeEvent;
import com.talderix.student.newxihastudent.Src.Order.Model.OrderCounterEvent;
import com.talderix.student.newxihastudent.Src.Order.Model.OrderData;
import com.talderix.student.newxihastudent.Src.Order.View.OrderAllAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderEvaluateFragment extends Fragment implements OrderAllAdapter.OrderAllEvaluate{

    /**
     * Kept across view recreation, so inflation, refresh setup and the first load happen once per
     * fragment instance.
     */
    private View view;
    private RefreshLayout refreshLayout;
    private ListView listView;
    private ImageView nodaImageView;
    /**
     * 1-based page number, reset to 1 by pull-to-refresh and by OrderChangeEvent.
     */
    private int page = 1;
    public Context mContext;
    private String coachId;
    private String title;
    private OrderAllAdapter mAdapter;
    /**
     * Last non-empty response; its last_page bounds load-more, and while it is null load-more does
     * nothing.
     */
    private OrderData order;
    private Dialog progressdialog = null;
    /**
     * Backing list shared with the adapter, so every change must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Order> listDataCache = new ArrayList<>();

    /**
     * Passes the coach id through the arguments bundle, which onCreate reads back.
     */
    public static OrderEvaluateFragment newInstance(String coachId) {
        OrderEvaluateFragment f = new OrderEvaluateFragment();
        Bundle bdl = new Bundle();
        bdl.putString("coachId", coachId);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order, container, false);
            refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
            listView = (ListView) view.findViewById(R.id.listView);
            nodaImageView = (ImageView) view.findViewById(R.id.nodata);
            mContext = getActivity();
            initrefresh();
            // title is set in onCreate from the parent fragment, and onCreate runs before
            // onCreateView.
            if(title.equals("报名班制订单")){
                getListData();
            }else{
                getAdvanceList();
            }
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coachId = getArguments().getString("coachId");
        EventBus.getDefault().register(this);
        // Requires this fragment to be hosted inside a SchoolOrderListFragment; otherwise the cast
        // or the title read fails.
        SchoolOrderListFragment orderListFragment = (SchoolOrderListFragment) getParentFragment();
        title = orderListFragment.title;
    }

    /**
     * Each call ticks one unit off every unpaid order's countdown, e.g. 3 becomes 2. An order
     * already at 0 or below is removed, and i-- keeps the loop from skipping the element that
     * shifts into its slot.
     */
    public void checkCountDown() {
        for (int i = 0; i < listDataCache.size(); i++) {
            Order order = listDataCache.get(i);

            String statusname = order.getOrder_status_name();
            if (statusname.equals("未付款")) {
                long endtime = order.getCountdown_time();
                if (endtime <= 0) {
                    listDataCache.remove(i);
                    i--;
                } else {
                    endtime = endtime -1; // 倒计时减一秒
                    order.setCountdown_time(endtime);
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initrefresh() {
        //刷新
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                //请求网络
                if(title.equals("报名班制订单")){
                    getListData();
                }else{
                    getAdvanceList();
                }
                // Closes the header after 2000 ms whether or not the request has finished.
                refreshLayout.finishRefresh(2000);
            }
        });
        //加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before the check. With last_page 3, a load-more on page 3 makes page
                // 4 and stops.
                page++;
                if (order == null || page>order.getLast_page()){
                    refreshLayout.finishLoadmore();
                }else{
                    //请求网络
                    if(title.equals("报名班制订单")){
                        getListData();
                    }else{
                        getAdvanceList();
                    }
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    private void getAdvanceList(){
        // Requests page `page` of list type 3 filtered by the coach id from the arguments.
        GetOrderList.getAdvanceOrderList(mContext, User.getToekn(), 3,page, coachId, new GetOrderList.IAdvanceListener() {
            @Override
            public void getSuccess(OrderData data) {
                // A null or empty page shows the placeholder image and hides the list.
                if (data.getData() != null && data.getData().size() > 0) {
                    //有订单
                    order = data;
                    // Page 1 replaces the cache, and later pages append to it.
                    if (page == 1) {
                        listDataCache.clear();
                    }
                    listDataCache.addAll(data.getData());
                    showData();
                } else {
                    //无订单
                    nodaImageView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                // Dismisses a loading dialog if one is showing; it is also safe when none was
                // started.
                stopProgress();
            }
        });
    }

    private void getListData() {

        int order_tyles = 3; // 订单类型：报名班制订单为 2，其余为 3

        // Sign-up orders are list type 2; any other title is type 3.
        if(title.equals("报名班制订单")){
            order_tyles = 2;
        }

        GetOrderList.getOrderDetail(mContext, User.getToekn(), order_tyles, page, new GetOrderList.IOrderListener() {
            @Override
            public void getSuccess(OrderData data) {
                if (data.getData() != null && data.getData().size() > 0) {
                    //有订单
                    order = data;
                    if (page == 1) {
                        listDataCache.clear();
                    }
                    listDataCache.addAll(data.getData());
                    showData();
                } else {
                    //无订单
                    nodaImageView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                stopProgress();
            }
        });
    }

    private  void  showData(){

        // The adapter is created once and later only notified, so paging keeps the scroll
        // position.
        if(listDataCache != null){
            // One adapter over the shared cache, wired back to this fragment for evaluate clicks;
            // later loads only notify it, so the list keeps its scroll position.
            if (mAdapter == null) {
                mAdapter = new OrderAllAdapter(getActivity(), listDataCache, title, 0, 0);
                // Routes evaluate taps back to onStudentEvaluateAll.
                mAdapter.orderevaluate = this;
                listView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            nodaImageView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else{
            //无订单
            nodaImageView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStudentEvaluateAll(Order order) {
        // 跳转到评价界面
        Bundle bund = new Bundle();
        bund.putString("orderid", order.getOrder_id());
        bund.putString("order_no", order.getOrder_no());
        bund.putString("coachid", order.getCoach_id());
        bund.putString("schoolid", order.getSchool_id());


        // A sign-up list opens a school review of type "signup", and any other list opens a coach
        // review of type "appoint".
        if(title.equals("报名班制订单")){
            bund.putString("evaluatetitle", "驾校评价");
            bund.putString("type", "signup");
        }else{
            bund.putString("evaluatetitle", "教练评价");
            bund.putString("type", "appoint");
        }
        // OrderCommentFragment reads these keys in getPingJiaInfo, and on success it posts the
        // OrderChangeEvent handled below.
        ApisTabActivity.push(new OrderCommentFragment(), bund);  //跳转到评论页面

    }


    /**
     * 观察者模式，监听倒计时事件和订单变更事件
     */
    @Subscribe
    public void onEvent(Object event) {

        if (event instanceof OrderCounterEvent){   // 更新列表中每一个item的时间戳

            OrderCounterEvent countTickEvent = (OrderCounterEvent) event;
            // Tick events are ignored for the sign-up list and before the adapter exists. Matching
            // orders by id copies the remaining time without notifying the adapter.
            if(mAdapter != null && !title.equals("报名班制订单")){
                for (Order currentOrder : listDataCache) {
                    if (countTickEvent.getOrder().getId() == currentOrder.getId()) {
                        currentOrder.setLeftTickTime(countTickEvent.getOrder().getLeftTickTime());
                    }
                }
            }
            return;

        }else if(event instanceof  OrderChangeEvent){  // 订单状态发生改变，重新请求数据

            // Resetting to page 1 makes the loader replace the cache instead of appending to it.
            page = 1;
            //请求网络
                if(title.equals("报名班制订单")){
                        getListData();
                    }else{
                        getAdvanceList();
                    }

            return;
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with register in onCreate, so a destroyed fragment receives no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void startProgress(String msg, int flags) {
        // Each call creates a new dialog and replaces the reference, so only the latest one can be
        // dismissed by stopProgress.
        progressdialog = UIHelper.createLoadingDialog(getActivity(), msg, flags);
        progressdialog.show();
    }

    private void stopProgress() {
        if ((progressdialog != null) && (progressdialog.isShowing()))
            progressdialog.dismiss();
        // Cleared even when the dialog was not showing, so the next startProgress begins fresh.
        progressdialog = null;
    }
}
