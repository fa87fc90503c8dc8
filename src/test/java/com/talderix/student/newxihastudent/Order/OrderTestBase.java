package com.talderix.student.newxihastudent.Order;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talderix.student.newxihastudent.AppTestBase;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import org.junit.After;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicInteger;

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

    protected static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }
}
