/*
 * Shows one tab of orders in a pull-to-refresh list, fetching pages through GetOrderList and
 * collecting them in listDataCache, which a single OrderNoPayAdapter displays. The parent
 * SchoolOrderListFragment's title picks the request: "报名班制订单" uses getOrderDetail, and any other
 * title uses getAdvanceOrderList with coachId. Refresh restarts at page 1, and load-more moves
 * forward until it passes the last page of the latest response. EventBus events either copy tick
 * times onto cached orders or reload from page 1. The parent's timer calls checkCountDown once per
 * second to age unpaid orders.
 */
package com.talderix.student.newxihastudent.Src.Order.Fragment;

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
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Order.Model.GetOrderList;
import com.talderix.student.newxihastudent.Src.Order.Model.Order;
import com.talderix.student.newxihastudent.Src.Order.Model.OrderChangeEvent;
import com.talderix.student.newxihastudent.Src.Order.Model.OrderCounterEvent;
import com.talderix.student.newxihastudent.Src.Order.Model.OrderData;
import com.talderix.student.newxihastudent.Src.Order.View.OrderNoPayAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderNopayFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so a re-created view reuses this layout and the rows already
     * loaded instead of inflating and fetching again.
     */
    private View view;
    private String coachId;
    private String title;
    /**
     * 1-based page sent with each request; refresh and OrderChangeEvent reset it to 1, and
     * load-more increments it.
     */
    private int page = 1;
    /**
     * Latest non-empty response. Its last page bounds load-more, and while it is null load-more
     * never requests.
     */
    private OrderData order;
    public  Context  mContext;
    /**
     * Rows loaded so far, shared by reference with the adapter. A page-1 response replaces them
     * and later pages append.
     */
    private ArrayList<Order> listDataCache = new ArrayList<>();
    private OrderNoPayAdapter mAdapter;
    private RefreshLayout refreshLayout;
    private ListView listView;
    private ImageView nodaImageView;

    /**
     * coachId travels in the arguments bundle under "coachId", the key onCreate reads back.
     */
    public static OrderNopayFragment newInstance(String coachId) {
        OrderNopayFragment fragment = new OrderNopayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("coachId",coachId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public OrderNopayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds views and starts the first load; later calls return
        // the same view untouched.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order, container, false);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            listView = (ListView) view.findViewById(R.id.listView);
            nodaImageView = (ImageView)view.findViewById(R.id.nodata);
            // Set before the first load because both loaders pass mContext to GetOrderList.
            mContext = getActivity();
            initrefresh();
            if (title.equals("报名班制订单")) {
                getListData();
            }else {
                getAdvanceList();
            }

        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, until onDestroy, so events still arrive
        // while the view is torn down and rebuilt.
        EventBus.getDefault().register(this);
        coachId = getArguments().getString("coachId");
        // The cast requires this fragment to be hosted by SchoolOrderListFragment. The title must
        // be read here, before onCreateView uses it.
        title = ((SchoolOrderListFragment)getParentFragment()).title;
    }

    /**
     * For each order whose status name is "未付款", decrements countdown_time by one, and removes the
     * order once it is already at or below 0. For example, a countdown of 2 goes to 1, then 0, and
     * the order is removed on the third call.
     */
    public void checkCountDown(){
        for (int i = 0 ; i < listDataCache.size(); i++){
            Order order = listDataCache.get(i);
            if (order.getOrder_status_name().equals("未付款")) {
                long countdown_time = order.getCountdown_time();
                if (countdown_time <= 0) {
                    // Removal shifts later rows left, so stepping i back revisits this index;
                    // otherwise the row after a removed one would skip this tick.
                    listDataCache.remove(i);
                    i = i - 1;
                }else {
                    countdown_time--;
                    order.setCountdown_time(countdown_time);
                }
            }
        }
        // Before the first load there is no adapter, but the cached list is still aged.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    private void initrefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the success handler clear the cache instead of
                // appending.
                page = 1;
                if (title.equals("报名班制订单")) {
                    getListData();
                }else {
                    getAdvanceList();
                }
                // Ends the spinner after a fixed 2000 ms, independent of when the asynchronous
                // request answers.
                refreshlayout.finishRefresh(2000);
            }

        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is advanced before the check. With last_page 3, a pull while on page 3
                // makes page 4, which exceeds 3, so no request is sent.
                page ++ ;
                if (order == null || page > order.getLast_page()) {
                    refreshlayout.finishLoadmore();
                }else {
                    if (title.equals("报名班制订单")) {
                        getListData();
                    }else {
                        getAdvanceList();
                    }
                    // Load-more is finished right after the request starts, not in its callback;
                    // rows appear when the response lands.
                    refreshlayout.finishLoadmore();
                }

            }
        });

    }



    private void getAdvanceList() {
        // Only a success callback is implemented, so the list and the no-data view change only
        // when a response arrives.
        GetOrderList.getAdvanceOrderList(mContext, User.getToekn(),1, page, coachId, new GetOrderList.IAdvanceListener() {
            @Override
            public void getSuccess(OrderData orderData) {
                // A null or empty page shows the no-data image and hides the list, leaving order
                // and the cache as they were.
                if (orderData.getData() != null && orderData.getData().size() > 0) {
                    order = orderData;
                    // Page 1 replaces the cache and later pages append to it.
                    if (page == 1) {
                        listDataCache.clear();
                    }
                    listDataCache.addAll(orderData.getData());
                    showData();
                }else {
                    nodaImageView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

            }

        });
    }

    private void getListData() {

        // Unlike getAdvanceOrderList, this request takes no coachId.
        GetOrderList.getOrderDetail(mContext, User.getToekn(), 1, page, new GetOrderList.IOrderListener() {

            @Override
            public void getSuccess(OrderData orderData) {
                if (orderData.getData() != null && orderData.getData().size() > 0) {
                    order = orderData;
                    if (page == 1) {
                        listDataCache.clear();
                    }
                    listDataCache.addAll(orderData.getData());
                    showData();
                }else {
                    nodaImageView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }


        });
    }



    private void showData() {
        if (listDataCache  != null) {
            // One adapter wraps listDataCache, so later loads and in-place edits show after
            // notifyDataSetChanged and the list keeps its scroll position.
            if (mAdapter == null) {
                // The adapter gets the title too, so it can tell which of the two request kinds
                // filled the rows.
                mAdapter = new OrderNoPayAdapter(getActivity(), listDataCache, this.title);
                listView.setAdapter(mAdapter);
            }
            nodaImageView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else {
            nodaImageView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(Object object){
        if (object instanceof OrderCounterEvent){
            OrderCounterEvent orderevent = (OrderCounterEvent)object;
            // Tick times are copied only for the non-"报名班制订单" title once an adapter exists, onto
            // every cached order whose id matches. No notify happens here; rows repaint at the
            // next notifyDataSetChanged, for example the next checkCountDown tick.
            if (mAdapter!=null && !title.equals("报名班制订单")) {
                for (Order order: listDataCache) {
                    if (orderevent.getOrder().getId() == order.getId()){
                        order.setLeftTickTime(orderevent.getOrder().getLeftTickTime());
                    }
                }
            }
        }else
        if (object instanceof OrderChangeEvent){
            // A change reloads from page 1, so the response replaces the whole cache.
            page = 1;
            if (title.equals("报名班制订单")) {
                getListData();
            }else {
                getAdvanceList();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super pairs with the register in onCreate and stops events reaching
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
