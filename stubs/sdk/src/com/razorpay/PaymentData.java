// Stand-in for Razorpay Checkout (com.razorpay:checkout). Payment is billing, and billing is not rebuilt
// here: no payment gateway is reached and no payment is ever made by main code. Checkout.open checks the
// options and then reports to the activity's listener that the payment was not made (PAYMENT_CANCELED).
// Only test code can make a checkout come out paid, through the package-private Checkout.gateway hook
// (stubs/sdk/test/com/razorpay/TestPayments.java). Written for the app's PaymentActivity (the host the
// app's payment screens start for result), from Razorpay's public Checkout API.
package com.razorpay;

import java.io.Serializable;
import org.json.JSONObject;

/** The details of a checkout's outcome: payment, order and subscription ids, the signature. */
public class PaymentData implements Serializable {
    private String paymentId, orderId, signature, userContact, userEmail;
    private String data = "{}";

    public String getPaymentId() { return paymentId; }
    void setPaymentId(String paymentId) { this.paymentId = paymentId; }
    public String getOrderId() { return orderId; }
    void setOrderId(String orderId) { this.orderId = orderId; }
    public String getSignature() { return signature; }
    void setSignature(String signature) { this.signature = signature; }
    public String getUserContact() { return userContact; }
    void setUserContact(String userContact) { this.userContact = userContact; }
    public String getUserEmail() { return userEmail; }
    void setUserEmail(String userEmail) { this.userEmail = userEmail; }

    /** All fields as JSON (razorpay_payment_id, razorpay_order_id, razorpay_subscription_id, ...). */
    public JSONObject getData() {
        try { return new JSONObject(data); } catch (org.json.JSONException e) { return new JSONObject(); }
    }

    void setData(JSONObject data) { this.data = data == null ? "{}" : data.toString(); }
}
