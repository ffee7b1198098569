package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.c_2

/**
 * Amounts are kept as Strings, so callers must parse them, and nothing ties price to liters times
 * rateperliter.
 */
data class SubscriptionPlanItem(
    @c_2("liters")
    val liters: String? = null,
    @c_2("price")
    val price: String? = null,
    @c_2("rateperliter")
    val rateperliter: String? = null,
    @c_2("planName")
    val planName: String? = null,
    @c_2("planId")
    val planId: String? = null
)
