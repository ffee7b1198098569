/*
 * Maps the JSON key "plans" onto the non-null list named data.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName

data class DataNewPlanRes(
    @SerializedName("plans")
    val data: List<PlanDataNewPlanRes>
)
