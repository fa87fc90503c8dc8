/*
 * Runs the payment page for one order. The order is parsed in handleDefaultStr; bindView then
 * shows it and loads the pay methods, whose rows report the chosen method through PayTypeEvent
 * into payType. The pay button submits the order with that type, and an accepted WeChat order is
 * passed to the WeChat SDK. The SDK result comes back later through the static handler, which
 * reaches the live page through current.
 */
package com.talderix.student.newxihastudent.Src.Pay.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.ComValue;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Order.Model.OrderChangeEvent;
import com.talderix.student.newxihastudent.Src.Pay.Model.PayTypeEvent;
import com.talderix.student.newxihastudent.Src.Pay.Model.PaymentEntity;
import com.talderix.student.newxihastudent.Src.Pay.Model.PrepayModel;
import com.talderix.student.newxihastudent.Src.Pay.View.PayMentAdapter;
import com.talderix.student.newxihastudent.Src.Pay.View.PaySelectDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Pays an order: shows the order (PrepayModel.Data.OrderInfo as JSON in DefaultStrKey), the pay
 * methods of the server, and sends the pay request. The server's signed order goes to WeChat,
 * which answers through WXPayEntryActivity, which hands errCode to handler (0 paid, -2 cancelled,
 * else failed); the app has no Alipay SDK to hand the Alipay order to. A paid order makes the
 * order lists reload and closes the page.
 */
public class PayFragment extends BasicFragment {

    /**
     * This is the page the static handler forwards results to. It is set in onCreate and cleared
     * in onDestroy only if it still points here, so an older page being destroyed never unsets a
     * newer one.
     */
    private static PayFragment current;

    /**
     * The handler is static so the result activity can post to it without holding a page. Bound to
     * the main looper, it runs onPayResult on the UI thread, and results that arrive with no live
     * page are dropped.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (current != null) {
                current.onPayResult(msg.what);
            }
        }
    };

    private PrepayModel.Data.OrderInfo orderInfo;
    private ArrayList<PaymentEntity.DataBean> payments = new ArrayList<>();
    private PayMentAdapter payMentAdapter;
    /**
     * Stays 0 until a PayTypeEvent arrives; onClick reads 0 as no method chosen.
     */
    private int payType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        // Registered for PayTypeEvent here and unregistered in onDestroy; the two must stay
        // paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void handleDefaultStr() {
        // bindView and both requests dereference orderInfo, so this parse has to happen before
        // them.
        orderInfo = GsonUtil.Json2Bean(defaultStr, PrepayModel.Data.OrderInfo.class);
    }

    @Override
    public View bindView() {
        getTitleLabel().setText("订单支付");
        View view = layoutView(R.layout.fragment_pay);
        ((TextView) view.findViewById(R.id.pay_order_no)).setText(orderInfo.order_no);
        ((TextView) view.findViewById(R.id.pay_order_type)).setText(
                ComValue.OrderType_School.equals(orderInfo.orderType) ? "报名班制" : "预约计时");
        ((TextView) view.findViewById(R.id.pay_money)).setText("¥" + orderInfo.final_price);
        ListView payList = (ListView) view.findViewById(R.id.pay_list);
        payMentAdapter = new PayMentAdapter(getContext(), payments);
        payList.setAdapter(payMentAdapter);
        view.findViewById(R.id.pay_submit).setOnClickListener(this);
        // The pay methods are requested after the adapter is attached, because the callback fills
        // payments and notifies that adapter.
        getPayment();
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.pay_submit) {
            return;
        }
        if (payType == 0) {
            UIHelper.ToastMessage(getContext(), "请选择支付方式");
        } else if (payType == ComValue.PayType_Alipay || payType == ComValue.PayType_Wx) {
            // Alipay and WeChat go through a dialog, and the type the dialog reports is the one
            // submitted. onSetModeAndType runs after show, with a code chosen by whether WeChat is
            // the current type.
            PaySelectDialog dialog = new PaySelectDialog(getContext(), payments, null);
            dialog.setOnTypeSelect(new PaySelectDialog.OnTypeSelect() {
                @Override
                public void onType(int type) {
                    submitOrder(type);
                }
            });
            dialog.show();
            dialog.onSetModeAndType(payType == ComValue.PayType_Wx ? "01" : "02");
        } else {
            // Any other method is submitted at once with the selected type.
            submitOrder(payType);
        }
    }

    @Subscribe
    public void onEvent(PayTypeEvent event) {
        payType = event.getPayType();
    }

    private void getPayment() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", User.getToekn());
        params.put("order_type", orderInfo.orderType);
        HttpUtil.get(NetInterface.getPayment(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject response, String errorString) {
                // A null response leaves the list as it was and shows nothing.
                if (response == null) {
                    return;
                }
                PaymentEntity entity = GsonUtil.Json2Bean(response.toString(), PaymentEntity.class);
                // Only code 200 with data present replaces the list; anything else shows the
                // server's msg.
                if (entity.code == 200 && entity.data != null) {
                    payments.clear();
                    payments.addAll(entity.data);
                    // The first method starts selected; its row posts its PayTypeEvent when bound.
                    payMentAdapter.setIndex(0);
                    payMentAdapter.notifyDataSetChanged();
                } else {
                    UIHelper.ToastMessage(getContext(), entity.msg);
                }
            }
        });
    }

    private void submitOrder(final int type) {
        startProgress("支付中...", 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", User.getToekn());
        params.put("order_id", orderInfo.order_id);
        params.put("order_no", orderInfo.order_no);
        params.put("order_type", orderInfo.orderType);
        params.put("pay_type", type);
        HttpUtil.post(NetInterface.submitOrder(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject response, String errorString) {
                // The progress indicator is stopped before any check, so it closes on every
                // outcome, including a null response.
                stopProgress();
                if (response == null) {
                    return;
                }
                if (response.optInt("code") != 200) {
                    UIHelper.ToastMessage(getContext(), response.optString("msg"));
                } else if (type == ComValue.PayType_Wx) {
                    payByWechat(response.optJSONObject("data"));
                } else {
                    UIHelper.ToastMessage(getContext(), "暂不支持该支付方式");
                }
            }
        });
    }

    /**
     * Hands the server's signed prepay order to WeChat, registered under the app's WeChat id.
     */
    private void payByWechat(JSONObject data) {
        PayReq req = new PayReq();
        req.appId = ComValue.Wx_AppID;
        // The server's lower-case keys map onto the PayReq fields, and a missing key becomes an
        // empty string through optString.
        req.partnerId = data.optString("partnerid");
        req.prepayId = data.optString("prepayid");
        req.packageValue = data.optString("package");
        req.nonceStr = data.optString("noncestr");
        req.timeStamp = data.optString("timestamp");
        req.sign = data.optString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), ComValue.Wx_AppID);
        // The app id is registered with the SDK before the request is sent.
        api.registerApp(ComValue.Wx_AppID);
        api.sendReq(req);
    }

    private void onPayResult(int errCode) {
        if (errCode == 0) {
            UIHelper.ToastMessage(getContext(), "支付成功");
            // The page is popped first, then OrderChangeEvent is posted so the order lists reload.
            pop();
            EventBus.getDefault().post(new OrderChangeEvent());
        } else if (errCode == -2) {
            UIHelper.ToastMessage(getContext(), "支付已取消");
        } else {
            UIHelper.ToastMessage(getContext(), "支付失败");
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
