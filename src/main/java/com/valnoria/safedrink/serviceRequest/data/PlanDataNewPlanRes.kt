package com.valnoria.safedrink.serviceRequest.data

import r8.c_2

/**
 * isBestSeller and planPrice are Strings, not Boolean or numeric; every field defaults to null.
 */
data class PlanDataNewPlanRes(
    @c_2("planDuration")
    val planDuration: String? = null,
    @c_2("planPrice")
    val planPrice: String? = null,
    @c_2("isBestSeller")
    val isBestSeller: String? = null,
)
