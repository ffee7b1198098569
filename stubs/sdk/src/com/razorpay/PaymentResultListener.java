// Stand-in for Razorpay Checkout (com.razorpay:checkout). Payment is billing, and billing is not rebuilt
// here: no payment gateway is reached and no payment is ever made by main code. Checkout.open checks the
// options and then reports to the activity's listener that the payment was not made (PAYMENT_CANCELED).
// Only test code can make a checkout come out paid, through the package-private Checkout.gateway hook
// (stubs/sdk/test/com/razorpay/TestPayments.java). Written for the app's PaymentActivity (the host the
// app's payment screens start for result), from Razorpay's public Checkout API.
package com.razorpay;

/** Implemented by the activity that opens the checkout. */
public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
