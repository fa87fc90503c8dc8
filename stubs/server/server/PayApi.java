package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Paying orders. No payment service is rebuilt and no money moves: pay methods come from the
 * seed's pay_methods, and order/pay prepares the payment of the user's unpaid order, answering
 * for WeChat (pay_type 3) the PayReq fields signed with the seed's pay_config.api_key (MD5 of the
 * sorted "k=v&...&key=API_KEY", upper case); other methods get the order's fields only. An order
 * becomes paid only on a payment service's notice, and none reaches this stand-in: it stays unpaid.
 */
class PayApi extends Api {
    private final OrderApi orders;

    PayApi(Backend b) {
        super(b);
        orders = new OrderApi(b);
    }

    @Override
    void register() {
        b.route("v3/student/order/paylist", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : b.table("pay_methods")) {
                l.add(pick(m, "pay_type", "account_name", "account_description"));
            }
            return ok(arr(l));
        });
        b.route("v3/student/order/pay", r -> {
            if (r.str("order_id").isEmpty() && !r.str("id").isEmpty()) {
                r.p.put("order_id", r.str("id"));
            }
            JsonObject o = orders.own(r);
            if (!r.str("order_no").isEmpty() && !r.str("order_no").equals(s(o, "order_no"))) {
                throw fail("订单不存在");
            }
            if (!orders.status(o).equals(OrderApi.UNPAID)) {
                throw fail("订单" + s(o, "order_status_name") + "，不能支付");
            }
            int type = r.num("pay_type", 0);
            JsonObject method = b.find("pay_methods", "pay_type", String.valueOf(type));
            if (method == null) {
                throw fail("请选择支付方式");
            }
            String time = String.valueOf(Instant.now().getEpochSecond());
            JsonObject data = OrderApi.info(o);
            data.addProperty("pay_type", type);
            JsonObject cfg = b.db.getAsJsonObject("pay_config");
            if (type == 3) {
                Map<String, String> req = new TreeMap<>();
                req.put("appid", s(cfg, "wx_appid"));
                req.put("partnerid", s(cfg, "mch_id"));
                req.put("prepayid", "wx" + md5(s(o, "order_no") + time).substring(0, 28).toLowerCase());
                req.put("package", "Sign=WXPay");
                req.put("noncestr", Long.toHexString(b.random.nextLong()) + Long.toHexString(b.random.nextLong()));
                req.put("timestamp", time);
                req.put("sign", sign(req, s(cfg, "api_key")));
                req.forEach(data::addProperty);
            }
            return ok("下单成功", data);
        });
    }

    private static String query(Map<String, String> m) {
        StringBuilder sb = new StringBuilder();
        m.forEach((k, v) -> sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(v));
        return sb.toString();
    }

    static String sign(Map<String, String> sorted, String key) {
        return md5(query(sorted) + "&key=" + key);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
