// Test-side switch for the Razorpay stand-in (stubs/sdk/src/com/razorpay): only tests can make a checkout
// come out paid. This file is compiled with the tests only (stubs/sdk/test is a test source root).
package com.razorpay;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONException;
import org.json.JSONObject;

public final class TestPayments {
    private TestPayments() { }

    /**
     * Every checkout opened from now on comes out paid: a new payment id, the order or subscription
     * id from its options and, when keySecret is given, the signature HMAC-SHA256 of
     * "order_id|payment_id" (or "payment_id|subscription_id") with that secret, as Razorpay signs.
     */
    public static void payAll(String keySecret) {
        Checkout.gateway = options -> {
            PaymentData d = new PaymentData();
            String paymentId = "pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
            String orderId = options.optString("order_id", null);
            String subscriptionId = options.optString("subscription_id", null);
            d.setPaymentId(paymentId);
            d.setOrderId(orderId);
            JSONObject prefill = options.optJSONObject("prefill");
            if (prefill != null) {
                d.setUserContact(prefill.optString("contact", null));
                d.setUserEmail(prefill.optString("email", null));
            }
            String signed = orderId != null ? orderId + "|" + paymentId : subscriptionId != null ? paymentId + "|" + subscriptionId : null;
            if (keySecret != null && signed != null) d.setSignature(hmac(keySecret, signed));
            try {
                JSONObject data = new JSONObject().put("razorpay_payment_id", paymentId);
                if (orderId != null) data.put("razorpay_order_id", orderId);
                if (subscriptionId != null) data.put("razorpay_subscription_id", subscriptionId);
                if (d.getSignature() != null) data.put("razorpay_signature", d.getSignature());
                d.setData(data);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return d;
        };
    }

    /** Back to the app's own answer: nothing is paid. */
    public static void reset() { Checkout.gateway = null; }

    private static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
