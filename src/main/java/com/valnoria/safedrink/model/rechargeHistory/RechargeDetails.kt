package com.valnoria.safedrink.model.rechargeHistory

import r8.c_2

/**
 * Every field, including amount and paymentDate, is a nullable mutable String, and nothing here
 * parses or checks them.
 */
data class RechargeDetails(
    @c_2("paymentDate") var paymentDate: String? = null,
    @c_2("amount") var amount: String? = null,
    @c_2("status") var status: String? = null,
    @c_2("monthlyCharges") var monthlyCharges: String? = null,
    @c_2("planName") var planName: String? = null,
    @c_2("transactionId") var transactionId: String? = null,
    @c_2("type") var type: String? = null,
    @c_2("invoiceUrl") var invoiceUrl: String? = null,
    @c_2("subTitle") var subTitle: String? = null
)
