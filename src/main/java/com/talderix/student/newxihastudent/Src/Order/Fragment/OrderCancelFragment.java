/*
 * Cancels one order with a chosen reason. onCreate rebuilds the order from defaultStr and reads
 * the order type from the arguments. bindView builds the form and requests the reasons for that
 * type. Picking a reason arrives as a CancelReasonEvent, which stores it and shows the free-text
 * box only for "其他原因". Tapping cancel posts the token, type, order id, order number and reason. On
 * code "200" the screen is popped and an OrderChangeEvent is posted, which makes OrderAllFragment
 * reload from page 1.
 */
package com.talderix.student.newxihastudent.Src.Order.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BaseEntity;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Order.Model.CancelReaon;
import com.talderix.student.newxihastudent.Src.Order.Model.CancelReasonEvent;
import com.talderix.student.newxihastudent.Src.Order.Model.Order;
import com.talderix.student.newxihastudent.Src.Order.Model.OrderChangeEvent;
import com.talderix.student.newxihastudent.Src.Order.View.CancelReasonAdapter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OrderCancelFragment extends BasicFragment {
    private ListView cancelReasonListView;
    private TextView cancelTv;
    private EditText writeAdviceEdit;
    private CancelReasonAdapter mAdapter;
    private CancelReaon cancelReaon;
    private String orderType, reason,myreason;
    private Order order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with unregister in onDestroy, so reason choices are received while
        // this fragment exists.
        EventBus.getDefault().register(this);//注册EventBus;


        // Only a non-empty defaultStr gives an order and an orderType; otherwise both stay null.
        if (defaultStr.length() > 0) {
            order = GsonUtil.Json2Bean(defaultStr, Order.class);

            // A missing "type" argument becomes an empty string, not null.
            orderType = getArguments().getString("type", "");
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View bindView() {
        getTitleLabel().setText("取消订单");
        View view = layoutView(R.layout.fragment_order_cancel);
        cancelReasonListView = view.findViewById(R.id.cancel_reason_listview);
        writeAdviceEdit = view.findViewById(R.id.write_your_advices);
        cancelTv = view.findViewById(R.id.cancel_order);
        // Clicks go to this class's onClick, which first passes them to the base class.
        cancelTv.setOnClickListener(this);
        // The reason list is requested each time bindView builds the view.
        cancelReason();
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == cancelTv) {
            // With the 其他原因 choice, the typed text becomes the reason, and an empty entry stops
            // the request. Before the reasons have arrived myreason is still null, and the request
            // goes without a reason (the server asks for one).
            if ("其他原因".equals(myreason)){
                reason = writeAdviceEdit.getText().toString();
                if (writeAdviceEdit.getText().length() == 0){
                    UIHelper.ToastMessage(getActivity(),"请输入取消原因");
                    return;
                }
            }

            cancelOrder();
        }

    }

    /******* EventBus事件处理 ****/
    @Subscribe
    public void onEvent(CancelReasonEvent cancelReasonEvent) {
        if (cancelReasonEvent!=null){
            // The latest choice replaces the earlier one, and reason mirrors it until onClick
            // swaps in typed text.
            myreason = cancelReasonEvent.reason;
            if (myreason.equals("其他原因")){
                // INVISIBLE rather than GONE keeps the box's space in the layout, so the views do
                // not shift when the choice changes.
                writeAdviceEdit.setVisibility(View.VISIBLE);
            }else{
                writeAdviceEdit.setVisibility(View.INVISIBLE);
            }
            reason = myreason;
        }
    }


    /**
     * 取消订单
     */
    private void cancelOrder() {
        // The progress dialog is shown before the request and closed first in the callback,
        // including when json is null.
        startProgress("申请中...", 1);
        //添加参数
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", User.getToekn());
        params.put("order_type", orderType);
        params.put("order_id", order.getId());
        params.put("order_no", order.getOrder_no());
        params.put("cancel_reason", reason);

        HttpUtil.post(NetInterface.getCancelOrder(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int status, JSONObject json, String msg) {
                stopProgress();
                // A null response only closes the progress dialog; no message is shown.
                if (json == null) {
                    return;
                }
                BaseEntity baseEntity = GsonUtil.Json2Bean(json.toString(), BaseEntity.class);
                // The code is compared as the string "200" here, while the reason request compares
                // an int code with 200.
                if ("200".equals(baseEntity.getCode())) {
                    // Pop comes before the event, so the order list underneath gets the reload
                    // request once this screen is gone.
                    pop();
                    //通知刷新UI;
                    EventBus.getDefault().post(new OrderChangeEvent());
                }

                // The server message is shown whether or not the cancel succeeded.
                UIHelper.ToastMessage(getActivity(), baseEntity.getMsg());

            }
        });
    }

    /**
     * 取消原因请求数据
     */
    private void cancelReason() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // No query parameters are sent; the order type goes only into the address that
        // NetInterface builds.
        HttpUtil.get(NetInterface.getCancelReason(orderType), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int status, JSONObject json, String msg) {
                if (json != null) {
                    cancelReaon = GsonUtil.Json2Bean(json.toString(), CancelReaon.class);
                    // On success, a new adapter over the returned list replaces any earlier one.
                    // Any other code shows the server message and leaves the list unchanged.
                    if (cancelReaon.getCode() == 200) {
                        mAdapter = new CancelReasonAdapter(getContext(),cancelReaon.getData().getList());
                        cancelReasonListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        UIHelper.ToastMessage(getContext(),cancelReaon.getMsg());
                    }
                }
            }
        });
    }
}
