/*
 * Drives the order lists of the 我的 tab against the test backend. A logged-in user gets orders
 * booked straight on the backend, then opens the list page, whose child fragments show all,
 * unpaid, to-finish and to-comment orders. Tests find rows by order number, tap their buttons and
 * wait until the page and the backend agree, covering cancel, review, paying again, loading more
 * and the countdown of unpaid orders. The last test calls the four row adapters directly. The tall
 * screen qualifier lets the lists lay out more rows at once.
 */
package com.talderix.student.newxihastudent.Order;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.CoachDetailFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Order.Fragment.OrderAllFragment;
import com.talderix.student.newxihastudent.Src.Order.Fragment.OrderCancelFragment;
import com.talderix.student.newxihastudent.Src.Order.Fragment.OrderCommentFragment;
import com.talderix.student.newxihastudent.Src.Order.Fragment.OrderEvaluateFragment;
import com.talderix.student.newxihastudent.Src.Order.Fragment.OrderNopayFragment;
import com.talderix.student.newxihastudent.Src.Order.Fragment.OrderOtherFragment;
import com.talderix.student.newxihastudent.Src.Order.Fragment.SchoolOrderListFragment;
import com.talderix.student.newxihastudent.Src.Order.Model.Order;
import com.talderix.student.newxihastudent.Src.Order.View.OrderAllAdapter;
import com.talderix.student.newxihastudent.Src.Order.View.OrderEvaluateAdapter;
import com.talderix.student.newxihastudent.Src.Order.View.OrderNoPayAdapter;
import com.talderix.student.newxihastudent.Src.Order.View.OrderOtherAdapter;
import com.talderix.student.newxihastudent.Src.Pay.Fragment.PayFragment;
import com.talderix.student.newxihastudent.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import server.PaymentNotice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order lists of 我的: their tabs, the row actions per status, cancel, comment and pay again. */
@Config(qualifiers = "w360dp-h1600dp")
public class OrderListTest extends OrderTestBase {

    /**
     * Whether the row's child with this id is VISIBLE; GONE and INVISIBLE both count as not shown.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void appointmentOrdersAreGroupedByStatusWithTheirActions() throws Exception {
        User user = login();
        // A fresh unpaid order, booked on the backend before the page opens, so the first load
        // contains it.
        String orderNo = bookUnpaid(user).get("order_no").getAsString();
        SchoolOrderListFragment orders = openOrders("预约计时订单");
        assertEquals("预约计时订单", orders.getTitleLabel().getText().toString());
        ListView all = list(orders, OrderAllFragment.class);
        ListView unpaid = list(orders, OrderNopayFragment.class);
        ListView toFinish = list(orders, OrderOtherFragment.class);
        ListView toComment = list(orders, OrderEvaluateFragment.class);
        // The new order must reach both the all tab and the unpaid tab; settle(300) then gives the
        // lists time to lay out their rows before their children are read.
        waitUntil(() -> row(all, orderNo) != null && row(unpaid, orderNo) != null);
        settle(300);

        View inAll = row(all, orderNo);
        assertEquals("未付款", text(inAll, R.id.pay_status_tv));
        assertTrue(shown(inAll, R.id.item_orderfinish_pay_now) && shown(inAll, R.id.item_nopayorder_cancel));
        // An unpaid order shows its remaining payment time in minutes, both in the all tab and in
        // the unpaid tab.
        assertTrue(text(inAll, R.id.pay_last_detail_time_tv).contains("分钟"));
        assertTrue(text(row(unpaid, orderNo), R.id.nopayorderwaittime).contains("分钟"));
        // Every laid-out row of each tab must carry that tab's status.
        assertStatus(unpaid, "未付款");
        assertStatus(toFinish, "已付款");
        assertStatus(toComment, "已完成");
        for (int i = 0; i < toFinish.getChildCount(); i++) {
            // Paid rows reuse the pay-now button as their cancel button, so only its label tells
            // the two uses apart.
            assertEquals("取消订单", text(toFinish.getChildAt(i), R.id.item_orderfinish_pay_now));
            assertTrue(shown(toFinish.getChildAt(i), R.id.item_orderfinish_pay_now));
        }
        for (int i = 0; i < toComment.getChildCount(); i++) {
            assertTrue(shown(toComment.getChildAt(i), R.id.item_orderfinish_evaluate_ad));
        }
        // The unpaid order is not yet in the to-comment tab.
        assertNull(row(toComment, orderNo));

        // A row opens the page of its coach.
        inAll.findViewById(R.id.order_detail_layout).performClick();
        idle();
        assertTrue(top() instanceof CoachDetailFragment);
        TextView coach = (TextView) top().getView().findViewById(R.id.coach_name);
        waitUntil(() -> coach.getText().toString().startsWith("李明"));
    }

    /**
     * Checks each laid-out row only while the list is VISIBLE, so a hidden list passes with no
     * rows checked.
     */
    private static void assertStatus(ListView list, String status) {
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            assertEquals(status, text(list.getChildAt(i), R.id.pay_status_tv));
        }
    }

    @Test
    public void signupOrdersShowThreeTabsAndReviewAPaidClass() throws Exception {
        login();
        SchoolOrderListFragment orders = openOrders("报名班制订单");
        ListView all = list(orders, OrderAllFragment.class);
        waitUntil(() -> row(all, "S202403010001") != null);
        // Signup orders have three child tabs, one fewer than appointment orders.
        assertEquals(3, orders.getChildFragmentManager().getFragments().size());
        View paid = row(all, "S202403010001");
        assertEquals("已付款", text(paid, R.id.pay_status_tv));
        assertEquals("C1普通班", text(paid, R.id.orderfinish_item_xueyuanname));
        // A paid class is reviewed, not cancelled, and shows no appointment times.
        assertTrue(shown(paid, R.id.item_orderfinish_evaluate_ad));
        assertTrue(!shown(paid, R.id.item_nopayorder_cancel) && !shown(paid, R.id.advance_time_layout));
    }

    @Test
    public void cancellingAnUnpaidOrderNeedsAReason() throws Exception {
        User user = login();
        JsonObject info = bookUnpaid(user);
        String orderNo = info.get("order_no").getAsString();
        SchoolOrderListFragment orders = openOrders("预约计时订单");
        ListView unpaid = list(orders, OrderNopayFragment.class);
        waitUntil(() -> row(unpaid, orderNo) != null);
        // A slow network: tapped before the reasons have come, the request goes without one.
        CountDownLatch slow = holdRequests();
        row(unpaid, orderNo).findViewById(R.id.item_nopayorder_cancel).performClick();
        idle();
        OrderCancelFragment cancel = (OrderCancelFragment) top();
        cancel.getView().findViewById(R.id.cancel_order).performClick();
        // Released only after the cancel tap, so that tap finds no reason chosen and is refused
        // with the toast below.
        slow.countDown();
        waitUntil(() -> "请选择取消原因".equals(ShadowToast.getTextOfLatestToast()));
        ListView reasons = (ListView) cancel.getView().findViewById(R.id.cancel_reason_listview);
        // Five reasons come back, and the fifth opens a text box for a reason of the user's own.
        waitUntil(() -> reasons.getChildCount() == 5);
        assertEquals("其他原因", text(reasons.getChildAt(4), R.id.cancel_reason_tv));

        reasons.getChildAt(4).performClick();
        idle();
        EditText other = (EditText) cancel.getView().findViewById(R.id.write_your_advices);
        assertEquals(View.VISIBLE, other.getVisibility());
        cancel.getView().findViewById(R.id.cancel_order).performClick();
        idle();
        // Picking the free-text reason but leaving its box empty is refused too.
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());

        other.setText("行程有变");
        cancel.getView().findViewById(R.id.cancel_order).performClick();
        waitUntil(() -> top() == orders && row(unpaid, orderNo) == null);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // The backend is read directly to confirm the cancel was stored, not only shown.
        assertEquals("已取消", appointOrder(user, info.get("order_id").getAsString()).get("order_status_name").getAsString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void moreOrdersLoadBelowTheShownOnes() throws Exception {
        User user = login();
        for (int i = 0; i < 5; i++) {
            bookUnpaid(user);
        }
        // A coach's bookings, none yet: a pull up on an empty tab loads nothing.
        startApp();
        clickTab(3);
        Bundle coach = new Bundle();
        coach.putString("tag", "预约计时订单");
        coach.putString("coachId", "5");
        // Uses the same tag as the appointment list plus a coachId; that list has no orders here.
        ApisTabActivity.push(new SchoolOrderListFragment(), coach);
        idle();
        for (Class<? extends Fragment> tab : Arrays.asList(OrderAllFragment.class, OrderNopayFragment.class,
                OrderOtherFragment.class, OrderEvaluateFragment.class)) {
            ListView list = list((SchoolOrderListFragment) top(), tab);
            // The empty-state view is looked up in the list's grandparent.
            View nodata = ((View) list.getParent().getParent()).findViewById(R.id.nodata);
            waitUntil(() -> nodata.getVisibility() == View.VISIBLE);
            // A drag from y 300 up to 20 on the list's parent is a pull up for more; on an empty
            // tab the empty-state view stays.
            drag((View) list.getParent(), 300, 20);
            assertEquals(View.VISIBLE, nodata.getVisibility());
        }
        pressBack();

        // The next page is added below the orders scrolled to, and the list stays there.
        SchoolOrderListFragment orders = openOrders("预约计时订单");
        ListView all = list(orders, OrderAllFragment.class);
        // The first load holds exactly five orders, and more come only with the pull up.
        waitUntil(() -> all.getCount() == 5);
        // Scrolls to the fifth row so the list is away from its top before more load.
        all.setSelection(4);
        idle();
        assertTrue(all.getFirstVisiblePosition() > 0);
        drag((View) all.getParent(), 300, 20);
        waitUntil(() -> all.getCount() > 5);
        // After the next page is added, the list is still scrolled down rather than back at its
        // top.
        assertTrue(all.getFirstVisiblePosition() > 0);

        // Left, the page no longer counts its unpaid orders down.
        Order newest = (Order) all.getAdapter().getItem(0);
        long left = newest.getCountdown_time();
        pressBack();
        // Three seconds of main looper time pass, so a countdown still running would have changed
        // the stored time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("未付款", newest.getOrder_status_name());
        // This is the same order object the adapter held, so an unchanged countdown shows the
        // timer stopped when the page was left.
        assertEquals(left, newest.getCountdown_time());
    }

    @Test
    public void reviewingADoneLessonNeedsStars() throws Exception {
        User user = login();
        SchoolOrderListFragment orders = openOrders("预约计时订单");
        ListView toComment = list(orders, OrderEvaluateFragment.class);
        waitUntil(() -> row(toComment, "A202404010002") != null);
        row(toComment, "A202404010002").findViewById(R.id.item_orderfinish_evaluate_ad).performClick();
        idle();
        OrderCommentFragment comment = (OrderCommentFragment) top();
        View page = comment.getView();
        // The page is ready once its flow layout has its three children.
        waitUntil(() -> ((android.view.ViewGroup) page.findViewById(R.id.id_flowlayout)).getChildCount() == 3);
        assertEquals("教练评价", comment.getTitleLabel().getText().toString());
        assertEquals("王建国.合肥新华驾校", text(page, R.id.coach_name));

        page.findViewById(R.id.submitcomment).performClick();
        idle();
        // Submitting with no stars is refused with a toast asking for a rating.
        assertEquals("请对教练进行打分", ShadowToast.getTextOfLatestToast());

        ((RatingBar) page.findViewById(R.id.coach_evalute_rating)).setRating(4);
        page.findViewById(R.id.submitcomment).performClick();
        waitUntil(() -> top() == orders && row(toComment, "A202404010002") == null);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The backend's comment_status for the order is read back to check that the review was
        // stored.
        assertEquals(2, appointOrder(user, "2").get("comment_status").getAsInt());
    }

    @Test
    public void anUnpaidOrderIsPaidAgainFromItsRow() throws Exception {
        User user = login();
        JsonObject info = bookUnpaid(user);
        String orderNo = info.get("order_no").getAsString();
        SchoolOrderListFragment orders = openOrders("预约计时订单");
        ListView unpaid = list(orders, OrderNopayFragment.class);
        ListView toFinish = list(orders, OrderOtherFragment.class);
        waitUntil(() -> row(unpaid, orderNo) != null);
        row(unpaid, orderNo).findViewById(R.id.item_nopayorder_finished).performClick();
        idle();
        PayFragment pay = (PayFragment) top();
        assertEquals(orderNo, text(pay.getView(), R.id.pay_order_no));
        // The pay page shows the backend's final price with a ¥ prefix.
        assertEquals("¥" + info.get("final_price").getAsString(), text(pay.getView(), R.id.pay_money));
        ListView methods = (ListView) pay.getView().findViewById(R.id.pay_list);
        // Two payment methods must be listed before paying starts.
        waitUntil(() -> methods.getChildCount() == 2);

        pay.getView().findViewById(R.id.pay_submit).performClick();
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_select).performClick();
        settle(500);
        // WeChat's notice of the payment reaches the backend, and WeChat answers the app.
        PaymentNotice.paid(backend, info.get("order_id").getAsString(), 3);
        PayResp paid = new PayResp();
        // errCode 0 is the WeChat SDK's success code, so the entry activity handles a completed
        // payment.
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        // After payment the page returns to the list, and the order moves from the unpaid tab to
        // the to-finish tab.
        waitUntil(() -> top() == orders && row(unpaid, orderNo) == null && row(toFinish, orderNo) != null);
        assertEquals("已付款", text(row(toFinish, orderNo), R.id.pay_status_tv));
        assertEquals("微信支付", text(row(toFinish, orderNo), R.id.zhifu_type));
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnOrder() {
        Gson gson = new Gson();
        ArrayList<Order> orders = new ArrayList<>(Arrays.asList(
                gson.fromJson("{order_status_name:'已完成',school_name:'合肥新华驾校',lesson_name:'科目二',"
                        + "appoint_time_list:['08:00-09:00']}", Order.class),
                gson.fromJson("{order_status_name:'已付款',school_name:'',lesson_name:''}", Order.class)));
        Context c = RuntimeEnvironment.getApplication();
        String title = "预约计时订单";
        for (BaseAdapter adapter : new BaseAdapter[] {new OrderAllAdapter(c, orders, title, 0, 0),
                new OrderNoPayAdapter(c, orders, title), new OrderOtherAdapter(c, orders, title),
                new OrderEvaluateAdapter(c, orders, title, 0, 0)}) {
            // Position 1 is drawn into the view made for position 0, the recycling path a ListView
            // takes.
            View row = adapter.getView(1, adapter.getView(0, null, null), null);
            // The second order's empty names and missing time list must replace what the first
            // order set.
            assertEquals("", text(row, R.id.jiaoxiaoorder_name));
            assertEquals("", text(row, R.id.kemu_name));
            assertNull(((GridView) row.findViewById(R.id.time_list_gridview)).getAdapter());
            // Only a finished order is reviewed (the unpaid rows have no such button).
            View review = row.findViewById(R.id.item_orderfinish_evaluate_ad);
            assertTrue(review == null || review.getVisibility() != View.VISIBLE);
        }
    }
}
