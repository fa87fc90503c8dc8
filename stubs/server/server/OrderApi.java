package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Orders: sign-up (school shift) and appointment (coach slots) orders, their lists by status,
 * cancel reasons, cancelling, comment tags and comments. An unpaid order expires after its
 * expire_time_limit; a paid appointment is completed once its last slot has ended.
 */
class OrderApi extends Api {
    static final String UNPAID = "未付款", PAID = "已付款", DONE = "已完成", CANCELLED = "已取消", REFUND = "退款中";
    private final CoachApi coaches;

    OrderApi(Backend b) {
        super(b);
        coaches = new CoachApi(b);
    }

    @Override
    void register() {
        b.route("v3/student/order/signup/submit", this::submitSignup);
        b.route("v3/student/order/appoint/submit", this::submitAppoint);
        b.route("v3/student/order/signuplist", r -> list(r, "signup"));
        b.route("v3/student/order/appointlist", r -> list(r, "appoint"));
        b.route("v3/student/order/cancelreason/*", r -> {
            JsonObject reasons = b.db.getAsJsonObject("cancel_reasons");
            String type = r.seg[r.seg.length - 1];
            if (reasons == null || !reasons.has(type)) {
                throw new Fail(400, "订单类型错误", obj("list", new JsonArray()));
            }
            return ok(obj("list", reasons.get(type).deepCopy()));
        });
        b.route("v3/student/order/cancel", r -> {
            JsonObject o = own(r);
            String st = status(o);
            String reason = r.need("cancel_reason", "请选择取消原因");
            if (st.equals(UNPAID)) {
                o.addProperty("order_status_name", CANCELLED);
            } else if (st.equals(PAID)) {
                o.addProperty("order_status_name", REFUND);
            } else {
                throw fail("该订单不能取消");
            }
            o.addProperty("cancel_reason", reason);
            MessageApi.send(b, s(o, "user_id"), "订单取消", "订单" + s(o, "order_no")
                    + (st.equals(PAID) ? "已申请退款，款项将原路退回" : "已取消"));
            return ok(st.equals(PAID) ? "已申请退款" : "订单已取消", null);
        });
        b.route("v3/student/order/commentdefaultlist", r -> {
            int type = r.num("type", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : b.table("comment_tags")) {
                if (i(t, "type") == type) {
                    l.add(pick(t, "id", "title"));
                }
            }
            return ok(arr(l));
        });
        b.route("v3/student/order/comment", this::comment);
    }

    /** The order of the request's order_id (and order_type) owned by the token's user. */
    JsonObject own(Req r) {
        JsonObject u = user(r);
        JsonObject o = b.find("orders", "order_id", r.need("order_id", "订单不存在"));
        String type = r.str("order_type");
        if (o == null || !s(o, "user_id").equals(s(u, "user_id")) || !type.isEmpty() && !type.equals(s(o, "order_type"))) {
            throw fail("订单不存在");
        }
        return o;
    }

    /** Whether an order still counts (not cancelled, refunding or expired unpaid). */
    static boolean live(JsonObject o) {
        String st = s(o, "order_status_name");
        return !st.equals(CANCELLED) && !st.equals(REFUND) && !(st.equals(UNPAID)
                && Instant.now().getEpochSecond() >= i(o, "addtime") + i(o, "expire_time_limit"));
    }

    /** The order's current status; expiry and completion are applied to the stored order. */
    String status(JsonObject o) {
        String st = s(o, "order_status_name");
        long now = Instant.now().getEpochSecond();
        if (st.equals(UNPAID) && now >= i(o, "addtime") + i(o, "expire_time_limit")) {
            st = CANCELLED;
            o.addProperty("cancel_reason", "超时未支付");
        } else if (st.equals(PAID) && s(o, "order_type").equals("appoint") && !end(o).isAfter(LocalDateTime.now())) {
            st = DONE;
        }
        o.addProperty("order_status_name", st);
        return st;
    }

    /** End of the last booked slot of an appointment order. */
    private static LocalDateTime end(JsonObject o) {
        LocalTime last = LocalTime.MIN;
        for (JsonElement e : o.getAsJsonArray("appoint_time_list")) {
            LocalTime t = LocalTime.parse(e.getAsString().substring(e.getAsString().indexOf('-') + 1));
            last = t.isAfter(last) ? t : last;
        }
        return LocalDateTime.of(LocalDate.parse(s(o, "appoint_date")), last);
    }

    /** The order as the app's Order reads it. */
    JsonObject view(JsonObject o) {
        String st = status(o);
        JsonObject v = o.deepCopy();
        v.remove("time_ids");
        v.remove("user_id");
        long left = i(o, "addtime") + i(o, "expire_time_limit") - Instant.now().getEpochSecond();
        v.addProperty("countdown_time", st.equals(UNPAID) ? Math.max(0, left) : 0);
        v.addProperty("addtime_format", LocalDateTime.ofInstant(Instant.ofEpochSecond(i(o, "addtime")),
                ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        v.addProperty("order_status", st.equals(UNPAID) ? "1" : st.equals(PAID) ? "2" : st.equals(DONE) ? "3" : "4");
        return v;
    }

    private JsonObject list(Req r, String type) {
        JsonObject u = user(r);
        int filter = r.num("type", 0);
        String coach = r.str("coach_id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : b.table("orders")) {
            if (!s(o, "user_id").equals(s(u, "user_id")) || !s(o, "order_type").equals(type)
                    || !coach.isEmpty() && !coach.equals(s(o, "coach_id"))) {
                continue;
            }
            String st = status(o);
            boolean toComment = i(o, "comment_status") != 2;
            boolean keep = filter == 0 || filter == 1 && st.equals(UNPAID)
                    || type.equals("signup") && (filter == 2 && toComment && (st.equals(PAID) || st.equals(DONE))
                    || filter == 3 && (st.equals(CANCELLED) || st.equals(REFUND)))
                    || type.equals("appoint") && (filter == 2 && st.equals(PAID) || filter == 3 && toComment && st.equals(DONE));
            if (keep) {
                l.add(view(o));
            }
        }
        l.sort(Comparator.comparingInt(o -> -i(o, "id")));
        return ok(obj("order_list", page(l, r.num("page", 1))));
    }

    private JsonObject submitSignup(Req r) {
        JsonObject u = user(r);
        JsonObject sh = b.find("shifts", "id", r.need("shifts_id", "请选择班制"));
        if (sh == null || s(sh, "school_id").isEmpty()) {
            throw fail("班制不存在");
        }
        person(r);
        for (JsonObject o : b.table("orders")) {
            if (s(o, "user_id").equals(s(u, "user_id")) && i(o, "shifts_id") == i(sh, "id")
                    && (status(o).equals(UNPAID) || status(o).equals(PAID))) {
                throw fail("您已报名该班制，请到订单中查看");
            }
        }
        JsonObject school = b.find("schools", "school_id", s(sh, "school_id"));
        JsonObject o = create(u, "signup", d(sh, "sh_money"));
        o.addProperty("school_id", s(school, "school_id"));
        o.addProperty("school_name", s(school, "school_name"));
        o.addProperty("photo_url", s(school, "thumb_imgurl"));
        o.addProperty("shifts_id", i(sh, "id"));
        o.addProperty("shift_name", s(sh, "sh_title"));
        o.addProperty("license", r.str("licence").isEmpty() ? s(sh, "sh_license_name") : r.str("licence"));
        o.addProperty("license_name", s(sh, "sh_license_name"));
        // A coach's shift leads to the coach (2), a school's to the school (1).
        o.addProperty("coach_id", s(sh, "coach_id"));
        o.addProperty("is_school_shifts", s(sh, "coach_id").isEmpty() ? 1 : 2);
        return ok("报名成功", obj("order_info", info(o)));
    }

    private JsonObject submitAppoint(Req r) {
        JsonObject u = user(r);
        JsonObject c = b.find("coaches", "coach_id", r.need("coach_id", "教练不存在"));
        if (c == null) {
            throw fail("教练不存在");
        }
        person(r);
        LocalDate date = CoachApi.date(r.str("date"));
        List<String> ids = new ArrayList<>(r.list("time_id"));
        if (ids.isEmpty() && !r.str("time_configs").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.str("time_configs")).getAsJsonArray()) {
                ids.add(s(e.getAsJsonObject(), "id"));
            }
        }
        if (ids.isEmpty()) {
            throw fail("请选择预约时段");
        }
        JsonArray times = new JsonArray();
        JsonArray held = new JsonArray();
        double money = 0;
        String subjects = "", license = "";
        for (JsonObject slot : coaches.slots(c, date)) {
            if (ids.contains(s(slot, "id"))) {
                if (i(slot, "is_appoint") == 1) {
                    throw fail(s(slot, "start_time") + "-" + s(slot, "end_time") + "时段已被预约");
                }
                times.add(s(slot, "start_time") + "-" + s(slot, "end_time"));
                held.add(s(slot, "id"));
                money += d(slot, "price");
                subjects = s(slot, "subjects");
                license = s(slot, "license_no");
            }
        }
        if (held.size() != ids.size()) {
            throw fail("预约时段不存在");
        }
        if (r.p.containsKey("money") && Math.abs(r.dbl("money", -1) - money) > 0.005) {
            throw fail("价格已变动，请重新选择");
        }
        JsonObject school = b.find("schools", "school_id", s(c, "school_id"));
        JsonObject o = create(u, "appoint", money);
        o.addProperty("coach_id", s(c, "coach_id"));
        o.addProperty("coach_name", s(c, "coach_name"));
        o.addProperty("coach_imgurl", s(c, "coach_imgurl"));
        o.addProperty("school_id", s(c, "school_id"));
        o.addProperty("school_name", school == null ? "" : s(school, "school_name"));
        o.addProperty("appoint_date", date.toString());
        o.add("appoint_time_list", times);
        o.add("time_ids", held);
        o.addProperty("lesson_name", subjects);
        o.addProperty("license", license);
        o.addProperty("license_name", license);
        o.addProperty("is_school_shifts", 0);
        if (money == 0) {
            o.addProperty("order_status_name", PAID);
            o.addProperty("pay_type_name", "免费");
        }
        return ok("预约成功", obj("order_info", info(o)));
    }

    /** Checks the student's real name, id number and phone sent with an order. */
    private static void person(Req r) {
        r.need("real_name", "请先完善真实姓名");
        if (!r.str("identity_id").matches(ID_NUMBER)) {
            throw fail("请先完善身份证号");
        }
        if (!r.str("phone").matches("1\\d{10}")) {
            throw fail("手机号不正确");
        }
    }

    private JsonObject create(JsonObject u, String type, double price) {
        int id = b.nextId("orders", "id");
        long now = Instant.now().getEpochSecond();
        JsonObject o = obj("id", id, "order_id", String.valueOf(id), "user_id", s(u, "user_id"), "order_type", type,
                "order_no", (type.equals("signup") ? "S" : "A") + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", id),
                "order_status_name", UNPAID, "addtime", now, "expire_time_limit", 1800, "comment_status", 1,
                "total_price", money(price), "money", money(price), "original_price", money(price),
                "pay_type_name", "", "appoint_time_list", new JsonArray(), "lesson_name", "", "appoint_date", "",
                "coach_id", "", "coach_name", "", "coach_imgurl", "", "photo_url", "", "shift_name", "",
                "license", "", "license_name", "");
        b.insert("orders", o);
        return o;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** PrepayModel.Data.OrderInfo of an order. */
    static JsonObject info(JsonObject o) {
        return obj("order_id", s(o, "order_id"), "order_no", s(o, "order_no"), "final_price", s(o, "total_price"),
                "money", s(o, "money"), "order_type", s(o, "order_type"));
    }

    private JsonObject comment(Req r) {
        JsonObject o = own(r);
        String st = status(o);
        if (!st.equals(PAID) && !st.equals(DONE) || s(o, "order_type").equals("appoint") && !st.equals(DONE)) {
            throw fail("订单完成后才能评价");
        }
        if (i(o, "comment_status") == 2) {
            throw fail("该订单已评价");
        }
        double star = r.dbl("comment_star", 0);
        if (star < 1 || star > 5) {
            throw fail("请选择评分");
        }
        StringBuilder text = new StringBuilder(r.str("comment_content"));
        for (String id : r.str("default_ids").split(",")) {
            JsonObject tag = b.find("comment_tags", "id", id.trim());
            if (tag != null && text.indexOf(s(tag, "title")) < 0) {
                text.append(text.length() > 0 ? " " : "").append(s(tag, "title"));
            }
        }
        if (text.length() == 0) {
            text.append("好评");
        }
        JsonObject u = user(r);
        boolean appoint = s(o, "order_type").equals("appoint");
        b.insert("comments", obj("id", b.nextId("comments", "id"), "type", appoint ? 1 : 2,
                "mid", s(o, appoint ? "coach_id" : "school_id"), "user_id", i(u, "user_id"), "user_name", s(u, "user_name"),
                "photo_id", i(u, "photo_id"), "star", String.valueOf(star), "content", text.toString(),
                "addtime", LocalDate.now().toString(), "order_id", s(o, "order_id")));
        o.addProperty("comment_status", 2);
        return ok("评价成功", null);
    }
}
