package com.valnoria.safedrink.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.res.StringRes
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.valnoria.safedrink.database.SettingsRepository
import org.json.JSONObject

/**
 * The Razorpay checkout host the payment screens start for result. Extras in: amount (rupees,
 * Double), business_type, serial_no, planDuration, planId, productType, SubscriptionId (an autopay
 * subscription to pay instead of the amount) and the screen's own details (depositAmount,
 * couponAmount, couponName, referralAmount, Connectivity, selectedMonth, rechargeType), which ride
 * along as notes. Result (RESULT_OK): status "success" or "failed", razorpayPaymentId, razorSubId.
 */
class PaymentActivity : AppCompatActivity(), PaymentResultWithDataListener {

    private var subscriptionId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        subscriptionId = extras.getString("SubscriptionId").orEmpty()
        if (savedInstanceState != null) return
        val settings = SettingsRepository(this)

        val options = JSONObject().apply {
            put("name", getString(StringRes.app_name))
            put("description", extras.getString("business_type").orEmpty())
            put("currency", "INR")
            if (subscriptionId.isNotEmpty()) {
                put("subscription_id", subscriptionId)
            } else {
                put("amount", Math.round(extras.getDouble("amount") * 100))
            }
            put("prefill", JSONObject().apply {
                put("contact", settings.getDeviceName().orEmpty())
                put("email", settings.zone.orEmpty())
            })
            put("notes", JSONObject().apply {
                for (key in extras.keySet()) {
                    if (key != "amount") put(key, extras.get(key)?.toString().orEmpty())
                }
                put("userId", settings.isRegistered().orEmpty())
            })
        }

        val checkout = Checkout()
        checkout.setKeyID(getString(StringRes.razorpay_key_id))
        checkout.open(this, options)
    }

    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        finishWith("success", razorpayPaymentId)
    }

    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        finishWith("failed", paymentData?.paymentId)
    }

    private fun finishWith(status: String, paymentId: String?) {
        val data = Intent().apply {
            putExtra("status", status)
            putExtra("razorpayPaymentId", paymentId)
            putExtra("razorSubId", subscriptionId)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
