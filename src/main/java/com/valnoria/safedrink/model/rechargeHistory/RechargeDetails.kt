/*
 * One payment history entry mapped from JSON by Gson; amounts, charges and dates are kept as
 * nullable strings, not numbers or dates.
 */
package com.valnoria.safedrink.model.rechargeHistory

import com.google.gson.annotations.SerializedName

/**
 * Mutable vars defaulting to null, so absent JSON keys stay null.
 */
data class RechargeDetails(
    @SerializedName("paymentDate") var paymentDate: String? = null,
    @SerializedName("amount") var amount: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("monthlyCharges") var monthlyCharges: String? = null,
    @SerializedName("planName") var planName: String? = null,
    @SerializedName("transactionId") var transactionId: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("invoiceUrl") var invoiceUrl: String? = null,
    @SerializedName("subTitle") var subTitle: String? = null
)
