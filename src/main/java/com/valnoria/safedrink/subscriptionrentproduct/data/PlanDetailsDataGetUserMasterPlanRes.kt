/*
 * Gson mapping for one user's plan record, where every value, including amounts, liters and the
 * billing start date, arrives as a nullable string.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and keys absent from
 * the JSON stay null.
 */
data class PlanDetailsDataGetUserMasterPlanRes(
    @SerializedName("PlanName")
    val PlanName: String? = null,
    @SerializedName("Amount")
    val Amount: String? = null,
    @SerializedName("Liters")
    val Liters: String? = null,
    @SerializedName("Model")
    val Model: String? = null,
    @SerializedName("BillingStartDate")
    val BillingStartDate: String? = null,
    @SerializedName("transactionId")
    val transactionId: String? = null,
    @SerializedName("planDuration")
    val planDuration: String? = null,
    @SerializedName("totalAmount")
    val totalAmount: String? = null,
    @SerializedName("depositAmount")
    val depositAmount: String? = null,
    @SerializedName("netTotalAmount")
    val netTotalAmount: String? = null,
)
