/*
 * Shows a further tab of orders with the same load, refresh and paging flow as the unpaid tab, but
 * with its own adapter and request arguments. The parent's title decides between getOrderDetail
 * and getAdvanceOrderList with coachId. After each non-empty advance-order page, every cached
 * order is handed to the OrderTimeTaskManager singleton. EventBus events copy tick times onto
 * cached orders or reload from page 1. onCreate must read title and coachId before onCreateView
 * starts loading.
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
import com.talderix.student.newxihastudent.Src.Order.Model.OrderTimeTaskManager;
import com.talderix.student.newxihastudent.Src.Order.View.OrderOtherAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderOtherFragment extends Fragment {

    /**
     * Kept so that a re-created view reuses this layout and its loaded rows rather than reloading.
     */
    private View view;
    private String coachId;
    private String title;
    private OrderOtherAdapter mAdapter;
    /**
     * 1-based page for requests; refresh and OrderChangeEvent reset it to 1.
     */
    private int page = 1;
    /**
     * Latest non-empty response, whose last page stops load-more; null until the first rows
     * arrive.
     */
    private OrderData order;
    public  Context  mContext;
    /**
     * Fetched in onCreateView before any load, because getAdvanceList's success handler calls
     * addOrder on it.
     */
    private OrderTimeTaskManager orderTimeTaskManager;
    /**
     * Shared by reference with the adapter. Page 1 replaces the rows and later pages append.
     */
    private ArrayList<Order> listDataCache = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private ListView listView;
    private ImageView nodaImageView;

    /**
     * coachId is stored in the arguments under "coachId", which onCreate reads back.
     */
    public static OrderOtherFragment newInstance(String coachId) {
        OrderOtherFragment fragment = new OrderOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("coachId",coachId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public OrderOtherFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, wires the views and loads; later calls return the cached
        // view as is.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order, container, false);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            listView = (ListView) view.findViewById(R.id.listView);
            nodaImageView = (ImageView)view.findViewById(R.id.nodata);
            // The manager must exist before getAdvanceList below can succeed and use it.
            orderTimeTaskManager = OrderTimeTaskManager.getInstance(getContext());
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
        // Arguments are read here, so newInstance must have been used to create this fragment.
        coachId = getArguments().getString("coachId");
        EventBus.getDefault().register(this);
        // Requires the parent to be SchoolOrderListFragment; title has to be set before
        // onCreateView reads it.
        title = ((SchoolOrderListFragment)getParentFragment()).title;

    }

    private void initrefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the next success clear the cache first.
                page = 1;
                if (title.equals("报名班制订单")) {
                    getListData();
                }else {
                    getAdvanceList();
                }
                // The spinner stops after a fixed 2000 ms, not when the data arrives.
                refreshlayout.finishRefresh(2000);
            }

        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before comparing. If last_page is 2 and the list is on page 2, a
                // pull makes page 3 and sends nothing.
                page ++ ;
                if (order == null || page > order.getLast_page()) {
                    refreshlayout.finishLoadmore();
                }else {
                    if (title.equals("报名班制订单")) {
                        getListData();
                    }else {
                        getAdvanceList();
                    }
                    // Finished immediately after the request starts; the rows appear later, when
                    // getSuccess runs.
                    refreshlayout.finishLoadmore();
                }

            }
        });

    }



    private void getAdvanceList() {
        GetOrderList.getAdvanceOrderList(mContext, User.getToekn(),2, page, coachId, new GetOrderList.IAdvanceListener() {
            @Override
            public void getSuccess(OrderData orderData) {
                // A null or empty page shows the no-data image and hides the list, leaving the
                // cache and order untouched.
                if (orderData.getData() != null && orderData.getData().size() > 0) {
                    order = orderData;
                    // Page 1 replaces the cache and other pages append.
                    if (page == 1) {
                        listDataCache.clear();
                    }
                    listDataCache.addAll(orderData.getData());
                    // Walks the whole cache, not only the new page, so orders from earlier pages
                    // are passed to addOrder again on every success.
                    for (Order order: listDataCache) {
                        orderTimeTaskManager.addOrder(order);
                    }
                    showData();
                }else {
                    nodaImageView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

            }

        });
    }

    private void getListData() {

        // This request takes no coachId and sends a different numeric argument from
        // getAdvanceList.
        GetOrderList.getOrderDetail(mContext, User.getToekn(), 3, page, new GetOrderList.IOrderListener() {

            @Override
            public void getSuccess(OrderData orderData) {
                // Only this branch fills the cache; nothing here registers orders with the time
                // manager.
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
            // One adapter shares listDataCache, so later loads and in-place edits show after
            // notifyDataSetChanged and the list keeps its scroll position.
            if (mAdapter == null) {
                // Built once with the title, so the adapter can format rows for either request
                // kind.
                mAdapter = new OrderOtherAdapter(getActivity(), listDataCache, this.title);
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
    public void onEvent(Object object) {
        if (object instanceof OrderCounterEvent) {
            OrderCounterEvent orderevent = (OrderCounterEvent) object;
            // Applied only for the non-"报名班制订单" title once an adapter exists. The tick time goes
            // onto every cached order with a matching id, without notifying the adapter.
            if (mAdapter != null && !title.equals("报名班制订单")) {
                for (Order order : listDataCache) {
                    if (orderevent.getOrder().getId() == order.getId()) {
                        order.setLeftTickTime(orderevent.getOrder().getLeftTickTime());
                    }
                }
            }
        }else
        if (object instanceof OrderChangeEvent) {
            // A change event reloads from page 1, replacing the cached rows.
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
        // Pairs with the register in onCreate so the bus drops this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
