// Stand-in for Razorpay Checkout (com.razorpay:checkout). Payment is billing, and billing is not rebuilt
// here: no payment gateway is reached and no payment is ever made by main code. Checkout.open checks the
// options and then reports to the activity's listener that the payment was not made (PAYMENT_CANCELED).
// Only test code can make a checkout come out paid, through the package-private Checkout.gateway hook
// (stubs/sdk/test/com/razorpay/TestPayments.java). Written for the app's PaymentActivity (the host the
// app's payment screens start for result), from Razorpay's public Checkout API.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import org.json.JSONException;
import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_OPTIONS = 3;

    /** Settles a checkout with the options it was opened with: the paid payment, or null if not paid. */
    interface Gateway {
        PaymentData pay(JSONObject options);
    }

    /** Null in the app: there is no payment gateway. Set only by test code (TestPayments). */
    static volatile Gateway gateway;

    private String keyId;
    private int image;

    /** Loads the checkout ahead of time; there is nothing to load here. */
    public static void preload(Context context) { }

    public final void setKeyID(String keyId) { this.keyId = keyId; }

    public final void setImage(int image) { this.image = image; }

    /**
     * Opens the checkout for the options (key, amount in paise, currency, order_id or
     * subscription_id, prefill ...). The outcome goes to the activity, which implements
     * PaymentResultWithDataListener or PaymentResultListener, on the main thread after this returns.
     */
    public final void open(Activity activity, JSONObject options) {
        if (activity == null) throw new NullPointerException("activity");
        JSONObject opts;
        try { opts = new JSONObject(options == null ? "{}" : options.toString()); } catch (JSONException e) { opts = new JSONObject(); }
        if (keyId != null && !opts.has("key")) try { opts.put("key", keyId); } catch (JSONException ignored) { }
        String invalid = invalidReason(opts);
        Gateway g = gateway;
        PaymentData paid = invalid == null && g != null ? g.pay(opts) : null;
        PaymentData details = paid != null ? paid : new PaymentData();
        if (paid == null) {
            details.setOrderId(opts.optString("order_id", null));
            JSONObject prefill = opts.optJSONObject("prefill");
            if (prefill != null) {
                details.setUserContact(prefill.optString("contact", null));
                details.setUserEmail(prefill.optString("email", null));
            }
        }
        int code = invalid != null ? INVALID_OPTIONS : PAYMENT_CANCELED;
        String response = error(invalid != null ? "BAD_REQUEST_ERROR" : "PAYMENT_CANCELLED",
                invalid != null ? invalid : "Payment not made: there is no payment gateway in this build");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity instanceof PaymentResultWithDataListener) {
                PaymentResultWithDataListener l = (PaymentResultWithDataListener) activity;
                if (paid != null) l.onPaymentSuccess(paid.getPaymentId(), paid);
                else l.onPaymentError(code, response, details);
            } else if (activity instanceof PaymentResultListener) {
                PaymentResultListener l = (PaymentResultListener) activity;
                if (paid != null) l.onPaymentSuccess(paid.getPaymentId());
                else l.onPaymentError(code, response);
            } else {
                Log.e("Checkout", activity.getClass().getName() + " implements neither PaymentResultListener nor PaymentResultWithDataListener");
            }
        });
    }

    /** Null when the options can start a payment: a key, and an order, a subscription or a positive amount. */
    private static String invalidReason(JSONObject o) {
        if (o.optString("key", "").trim().isEmpty()) return "No key id: call setKeyID or pass \"key\"";
        if (o.has("order_id") || o.has("subscription_id")) return null;
        Object amount = o.opt("amount");
        try {
            if (amount != null && Double.parseDouble(amount.toString()) > 0) return null;
        } catch (NumberFormatException ignored) { }
        return "The amount must be a positive number of paise";
    }

    private static String error(String code, String description) {
        try {
            return new JSONObject().put("error", new JSONObject().put("code", code).put("description", description)).toString();
        } catch (JSONException e) {
            return description;
        }
    }
}
