package server;

import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * Test-only: stands for a payment service's notice that an order was paid, which the backend
 * replacement itself never receives.
 */
public final class PaymentNotice {

    public static void paid(Backend backend, String orderId, int payType) {
        JsonObject order = backend.find("orders", "order_id", orderId);
        JsonObject method = backend.find("pay_methods", "pay_type", String.valueOf(payType));
        order.addProperty("order_status_name", OrderApi.PAID);
        order.addProperty("pay_type", payType);
        order.addProperty("pay_type_name", method.get("account_name").getAsString());
        order.addProperty("paytime", Instant.now().getEpochSecond());
    }
}
