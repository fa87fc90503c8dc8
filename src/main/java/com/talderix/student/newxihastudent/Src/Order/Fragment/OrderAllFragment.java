/*
 * Lists the user's orders of one kind in a pull-to-refresh list. The kind comes from the parent
 * SchoolOrderListFragment's title: "报名班制订单" loads sign-up orders, and any other title loads
 * appointment orders for the coachId passed to newInstance. Each load asks for one page. A page-1
 * result replaces the contents of listDataCache and later pages are appended; the single adapter
 * over that list is then notified. EventBus events reload from page 1 after an order changes, or
 * copy remaining tick time onto matching orders. checkCountDown counts unpaid orders down and
 * drops the expired ones.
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

public class OrderAllFragment extends Fragment implements OrderAllAdapter.OrderAllEvaluate {
    public Context mContext;
    private String title, coachId;
    private OrderAllAdapter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * The 1-based page for the next request. Pull-to-refresh and OrderChangeEvent reset it to 1,
     * and load-more raises it by one.
     */
    private int page = 1;
    /**
     * Holds the last response that had data; its last page number limits load-more. While it is
     * null, load-more fetches nothing.
     */
    private OrderData order;
    private ListView listView;
    private Dialog progressdialog = null;
    private ImageView nodaImageView;

    /**
     * The list is shared with the adapter. Page-1 results clear it in place instead of replacing
     * it, so the adapter keeps seeing the same list.
     */
    private ArrayList<Order> listDataCache = new ArrayList<Order>();
    private View view;

    /**
     * The factory stores coachId in the arguments, where onCreate reads it. An instance made with
     * the plain constructor has no arguments for onCreate to read.
     */
    public static final OrderAllFragment newInstance(String coachId) {
        OrderAllFragment fragment = new OrderAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("coachId", coachId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field. When the fragment's view is created again, the
        // same tree is returned, and the first load is not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order, container, false);
            refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
            listView = (ListView) view.findViewById(R.id.listView);
            nodaImageView = (ImageView) view.findViewById(R.id.nodata);
            mContext = getActivity();
            initrefresh();
            // title was set in onCreate, which runs before onCreateView.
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
        // Registration here pairs with unregister in onDestroy, so events are received for the
        // whole life of the fragment, not just while its view exists.
        EventBus.getDefault().register(this);//注册EventBus;
        // The parent must be a SchoolOrderListFragment. Its title decides which of the two lists
        // every later load fetches.
        title = ((SchoolOrderListFragment)getParentFragment()).title;
    }

    /**
     * 检查倒计时
     */
    public void checkCountDown() {
        // Only unpaid orders are counted down. An order at 1 drops to 0 on one call and is removed
        // on the next call.
        for (int i = 0; i < listDataCache.size(); i++) {
            Order order = listDataCache.get(i);
            if (order.getOrder_status_name().equals("未付款")) {

                //得到倒计时时长
                long tickTime = order.getCountdown_time();

                if (tickTime <= 0) {

                    //删除
                    listDataCache.remove(i);
                    // After a removal the next element moves into slot i, so i steps back to check
                    // that element too.
                    i--;

                } else {

                    // Each call takes one unit off the remaining time, so the interval between
                    // calls sets how fast orders expire.
                    tickTime--;
                    order.setCountdown_time(tickTime);
                }
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initrefresh() {
        //设置 Header 为 Material 样式（带贝塞尔波浪）
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        //设置 Footer 为 球脉冲 样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page is reset before loading so that the result clears the cache instead of
                // appending to it.
                page = 1;
                if(title.equals("报名班制订单")){
                    getListData();
                }else{
                    getAdvanceList();
                }
                // The spinner closes 2000 ms later whether or not the response has arrived.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with last_page 3, moving from page 2 to 3 loads, and the next pull
                // makes page 4, which exceeds 3, so nothing is fetched.
                page++;
                if (order == null || page > order.getLast_page()) {
                    refreshlayout.finishLoadmore();
                } else {
                    if(title.equals("报名班制订单")){
                        getListData();
                    }else{
                        getAdvanceList();
                    }
                    // The footer is closed right after the request is sent, not when its result
                    // comes back.
                    refreshlayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * 获取预约单
     */
    private void getAdvanceList() {
        String token = User.getToekn();
        GetOrderList.getAdvanceOrderList(mContext, token, 0, page, coachId, new GetOrderList.IAdvanceListener() {
            @Override
            public void getSuccess(OrderData order) {
                // A null or empty page shows the no-data image and hides the list, even when it
                // comes for a later page. order and the cache keep their earlier contents.
                if (order.getData() != null && order.getData().size()>0) {
                    OrderAllFragment.this.order = order;
                    if (page == 1) {
                        listDataCache.clear();
                    }
                    listDataCache.addAll(order.getData());
                    showData();
                } else {

                    nodaImageView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                stopProgress();
            }
        });
    }

    /**
     * 获取报名班订单
     */
    private void getListData() {
        String token = User.getToekn();
        GetOrderList.getOrderDetail(mContext, token, 0, page, new GetOrderList.IOrderListener() {
            @Override
            public void getSuccess(OrderData order) {
                // Same handling as the appointment list: page 1 replaces the cache, later pages
                // append to it, and an empty result shows the no-data image.
                if (order.getData() != null&& order.getData().size()>0) {
                    OrderAllFragment.this.order = order;
                    if (page == 1) {
                        listDataCache.clear();
                    }
                    listDataCache.addAll(order.getData());
                    showData();
                } else {
                    nodaImageView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                stopProgress();
            }
        });
    }

    /**
     * 显示数据
     */
    private void showData() {
        if (listDataCache != null) {
            // One adapter over listDataCache itself, so checkCountDown's edits to that list reach
            // it; later loads only notify it, so the list keeps its scroll position.
            if (mAdapter == null) {
                mAdapter = new OrderAllAdapter(getActivity(), listDataCache,title,0,0);
                mAdapter.orderevaluate = this;
                listView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            nodaImageView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            nodaImageView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStudentEvaluateAll(Order order) {
        Bundle b = new Bundle();
        b.putString("orderid", order.getOrder_id());
        b.putString("order_no", order.getOrder_no());
        b.putString("coachid", order.getCoach_id());
        b.putString("schoolid", order.getSchool_id());
        if (title.equals("报名班制订单")) {
            b.putString("evaluatetitle", "驾校评价");
            b.putString("type", "signup");
        } else {
            b.putString("evaluatetitle", "教练评价");
            b.putString("type", "appoint");
        }
        ApisTabActivity.push(new OrderCommentFragment(), b);

    }

    @Subscribe
    public void onEvent(Object event) {
        // For appointment lists, the left tick time is copied onto each cached order whose id
        // matches. The adapter is not notified here, so the rows update on the next redraw.
        if (event instanceof OrderCounterEvent) {
            OrderCounterEvent orderCounterEvent = (OrderCounterEvent) event;

            if (mAdapter != null) {

                //报名班制订单不同步剩余时间
                if (title.equals("报名班制订单")){
                    return;
                }

                for (Order order : listDataCache) {
                    if (orderCounterEvent.getOrder().getId() == order.getId()) {
                        order.setLeftTickTime(orderCounterEvent.getOrder().getLeftTickTime());
                    }
                }
            }
        } else if (event instanceof OrderChangeEvent) {
            // Any order change reloads the current kind from page 1, replacing the cache.
            page = 1;
            if(title.equals("报名班制订单")){
                getListData();
            }else{
                getAdvanceList();
            }
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /*******
     * 加载
     ***/
    private void startProgress(String title, int style) {
        // The dialog is kept in a field so that stopProgress can close it.
        progressdialog = UIHelper.createLoadingDialog(getActivity(), title, style);
        progressdialog.show();
    }

    private void stopProgress() {
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        // Clearing the field makes further calls do nothing until a new dialog is started.
        progressdialog = null;
    }
}
