package com.valnoria.safedrink.subscriptionrentproduct.data

import json.JsonKey

/**
 * Keys mix PascalCase and camelCase as written in JsonKey; keep them unchanged. Amounts, litres
 * and duration are strings and need parsing before arithmetic.
 */
data class PlanDetailsDataGetUserMasterPlanRes(
    @JsonKey("PlanName")
    val PlanName: String? = null,
    @JsonKey("Amount")
    val Amount: String? = null,
    @JsonKey("Liters")
    val Liters: String? = null,
    @JsonKey("Model")
    val Model: String? = null,
    @JsonKey("BillingStartDate")
    val BillingStartDate: String? = null,
    @JsonKey("transactionId")
    val transactionId: String? = null,
    @JsonKey("planDuration")
    val planDuration: String? = null,
    @JsonKey("totalAmount")
    val totalAmount: String? = null,
    @JsonKey("depositAmount")
    val depositAmount: String? = null,
    @JsonKey("netTotalAmount")
    val netTotalAmount: String? = null,
)
