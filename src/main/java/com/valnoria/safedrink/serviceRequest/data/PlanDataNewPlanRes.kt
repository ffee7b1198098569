/*
 * Gson-mapped plan option whose duration, price and best-seller flag all arrive as nullable
 * strings, not numbers or booleans.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName

data class PlanDataNewPlanRes(
    @SerializedName("planDuration")
    val planDuration: String? = null,
    @SerializedName("planPrice")
    val planPrice: String? = null,
    @SerializedName("isBestSeller")
    val isBestSeller: String? = null,
)
