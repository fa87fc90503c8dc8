/*
 * Drives the pay page against the backend. Each test logs in, books a fresh unpaid appointment
 * order, pushes PayFragment with that order as JSON arguments, confirms through the pay dialog,
 * and then checks both the screen and the stored order status. Calls must run in that order:
 * booking needs the user's token, and the page needs the booked order's id, number and price. The
 * test registers itself on the EventBus while opening the page, so any OrderChangeEvent posted
 * afterwards lands in changes; both tests expect that list to stay empty, because no payment
 * completes.
 */
package com.talderix.student.newxihastudent.Pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.Order.OrderTestBase;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Order.Model.OrderChangeEvent;
import com.talderix.student.newxihastudent.Src.Pay.Fragment.PayFragment;
import com.talderix.student.newxihastudent.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay page: pay methods, the agreement, and how the pay result settles the page. */
@Config(qualifiers = "w360dp-h720dp")
public class PayFragmentTest extends OrderTestBase {
    /**
     * Collects every OrderChangeEvent received after openPay registers this test; an empty list at
     * the end means the page announced no order change.
     */
    private final List<Object> changes = new ArrayList<>();

    /**
     * EventBus delivers to this method only after register(this) in openPay has run.
     */
    @Subscribe
    public void onEvent(OrderChangeEvent event) {
        changes.add(event);
    }

    /**
     * Starts the app, pushes a new pay page for the given order and blocks until its method list
     * shows two rows.
     */
    private PayFragment openPay(JsonObject info) {
        startApp();
        EventBus.getDefault().register(this);
        Bundle bundle = new Bundle();
        // The page reads the order from a JSON string under DefaultStrKey, built here from the
        // booked order's id, number and final price, with orderType appoint.
        bundle.putString(BasicFragment.DefaultStrKey, "{\"order_id\":\"" + info.get("order_id").getAsString()
                + "\",\"order_no\":\"" + info.get("order_no").getAsString() + "\",\"final_price\":\""
                + info.get("final_price").getAsString() + "\",\"orderType\":\"appoint\"}");
        // This pay page gets 2 under method; the sign-up flow in SchoolApplyTest hands the pay
        // page a 1 under the same key.
        bundle.putInt("method", 2);
        PayFragment pay = new PayFragment();
        ApisTabActivity.push(pay, bundle);
        // Waiting for exactly two rows also fixes the indexes the tests rely on: 0 for 微信支付, 1 for
        // 支付宝.
        waitUntil(() -> methods(pay).getChildCount() == 2);
        return pay;
    }

    private static ListView methods(Fragment pay) {
        return (ListView) pay.getView().findViewById(R.id.pay_list);
    }

    /**
     * getChildAt covers only rows the list has already laid out, so this is called after the wait
     * in openPay.
     */
    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.pay_name)).getText().toString();
    }

    @Test
    public void pickedMethodIsSentOnlyWithTheAgreementTicked() throws Exception {
        User user = login();
        JsonObject info = bookUnpaid(user);
        PayFragment pay = openPay(info);
        // The amount text may carry a prefix, so only its end is compared with final_price.
        assertTrue(((TextView) pay.getView().findViewById(R.id.pay_money)).getText().toString()
                .endsWith(info.get("final_price").getAsString()));
        ListView list = methods(pay);
        assertEquals("微信支付", name(list, 0));
        assertEquals("支付宝", name(list, 1));

        // The first method starts picked; a tap on the second row picks Alipay instead.
        list.getChildAt(1).performClick();
        idle();
        pay.getView().findViewById(R.id.pay_submit).performClick();
        idle();
        // The dialog opened by the submit button; the gou drawable on its ZFB image shows the
        // Alipay pick carried over from the list.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView alipayTick = (ImageView) dialog.findViewById(R.id.iv_dialog_ZFB);
        assertEquals(R.mipmap.gou, shadowOf(alipayTick.getDrawable()).getCreatedFromResId());

        // Agreement unticked: nothing is paid and the dialog asks for it.
        dialog.findViewById(R.id.readIb).performClick();
        dialog.findViewById(R.id.btn_dialog_select).performClick();
        settle(300);
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Read back from the backend's appointment list, so this checks the stored order rather
        // than the screen.
        assertEquals("未付款", appointOrder(user, info.get("order_id").getAsString()).get("order_status_name").getAsString());

        // Ticked, the Alipay order is sent; the app has no Alipay SDK to pay it with, so the
        // order stays unpaid and the page open.
        dialog.findViewById(R.id.readTv).performClick();
        dialog.findViewById(R.id.btn_dialog_select).performClick();
        // The toast marks that the Alipay request came back; the dialog is already closed by then.
        waitUntil(() -> "暂不支持该支付方式".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertSame(pay, top());
        // No OrderChangeEvent was posted, so the page did not report the order as changed.
        assertTrue(changes.isEmpty());
        assertEquals("未付款", appointOrder(user, info.get("order_id").getAsString()).get("order_status_name").getAsString());
    }

    @Test
    public void cancelledWechatPayKeepsThePageOpen() throws Exception {
        User user = login();
        JsonObject info = bookUnpaid(user);
        PayFragment pay = openPay(info);
        pay.getView().findViewById(R.id.pay_submit).performClick();
        idle();
        // Without a tap on the list, the first method (WeChat) stays picked. The agreement is left
        // as it starts, ticked, so the confirm button sends the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_select).performClick();
        settle(500);
        // The order went to WeChat; the page waits for WeChat's answer.
        assertSame(pay, top());

        // errCode -2 is the WeChat SDK's code for a payment the user cancelled.
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        // A fresh WXPayEntryActivity is built only to receive onResp. The toast, the unchanged top
        // page and the empty changes list show that the cancel neither pops the pay page nor posts
        // an order change.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(cancelled);
        idle();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertSame(pay, top());
        assertTrue(changes.isEmpty());
    }
}
