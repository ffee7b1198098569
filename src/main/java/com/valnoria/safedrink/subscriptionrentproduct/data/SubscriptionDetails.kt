package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.c_2

/**
 * Every field is nullable with a null default, so a no-argument instance is valid and callers must
 * handle each section being absent.
 */
data class SubscriptionDetails(
    @c_2("features")
    val features: Features? = null,
    @c_2("footer")
    val footer: Footer? = null,
    @c_2("header")
    val header: Header? = null,
    @c_2("subscription_plan")
    val subscriptionPlan: List<SubscriptionPlanItem?>? = null
)
