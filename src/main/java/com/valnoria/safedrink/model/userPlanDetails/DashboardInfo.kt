/*
 * Gson-mapped text block of header, body and footer2 strings, each nullable with null default.
 */
package com.valnoria.safedrink.model.userPlanDetails

import com.google.gson.annotations.SerializedName

data class DashboardInfo(
    @SerializedName("header") val header: String? = null,
    @SerializedName("footer2") val footer2: String? = null,
    @SerializedName("body") val body: String? = null
)
