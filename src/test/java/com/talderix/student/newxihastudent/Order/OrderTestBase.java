package com.talderix.student.newxihastudent.Order;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talderix.student.newxihastudent.AppTestBase;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Order.Fragment.SchoolOrderListFragment;

import org.junit.After;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertTrue;

/** Creates the orders the coach, order and pay tests work on, through the backend's own endpoints. */
public abstract class OrderTestBase extends AppTestBase {
    private static final AtomicInteger DAYS = new AtomicInteger(40);

    /** Answers still on their way reach the pages while the app still runs, not the next test. */
    @After
    public void letAnswersArrive() {
        if (controller != null) {
            settle(400);
        }
    }

    /** Books the first slot of coach 2 on a day no other test uses: a new unpaid appointment order. */
    protected JsonObject bookUnpaid(User user) throws IOException {
        String date = LocalDate.now().plusDays(DAYS.getAndIncrement()).toString();
        JsonObject slots = call("/v3/student/coach/elecoach/service", "id=2&date=" + date);
        String slot = slots.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject answer = call("/v3/student/order/appoint/submit", "token=" + enc(user.token) + "&coach_id=2&date=" + date
                + "&time_id[]=" + enc(slot) + "&real_name=" + enc(user.real_name) + "&identity_id=" + user.identity_id
                + "&phone=" + user.phone);
        return answer.getAsJsonObject("data").getAsJsonObject("order_info");
    }

    /** The stored order of that id, as the appointment list shows it. */
    protected JsonObject appointOrder(User user, String orderId) throws IOException {
        for (int p = 1, last = 1; p <= last; p++) {
            JsonObject list = call("/v3/student/order/appointlist", "token=" + enc(user.token) + "&type=0&page=" + p)
                    .getAsJsonObject("data").getAsJsonObject("order_list");
            last = list.get("last_page").getAsInt();
            for (JsonElement e : list.getAsJsonArray("data")) {
                if (e.getAsJsonObject().get("order_id").getAsString().equals(orderId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("order " + orderId + " not found");
    }

    /** Opens the order list of that title from its row on the 我的 tab (starting the app if it is not running). */
    protected SchoolOrderListFragment openOrders(String tag) {
        if (controller == null) {
            startApp();
        }
        clickTab(3);
        assertTrue(top() instanceof MyFragment);
        top().getView().findViewById(tag.equals("报名班制订单") ? R.id.apply : R.id.appoint).performClick();
        idle();
        return (SchoolOrderListFragment) top();
    }

    protected static ListView list(SchoolOrderListFragment orders, Class<? extends Fragment> tab) {
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    /** The shown row of the order with that number, or null. */
    protected static View row(ListView list, String orderNo) {
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.item_orderfinish_bh).endsWith(orderNo)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    protected static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }
}
