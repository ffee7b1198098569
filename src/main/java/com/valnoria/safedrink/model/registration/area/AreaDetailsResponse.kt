/*
 * Gson-mapped payload of an area lookup: a list of area records plus plan flags and an error
 * message, the last three typed non-null with no defaults.
 */
package com.valnoria.safedrink.model.registration.area

import com.google.gson.annotations.SerializedName

data class AreaDetailsResponse(
    @SerializedName("areaDetails") val areaDetails: List<AreaDataRecordsResponse>? = null,
    @SerializedName("planErrMsg") val planErrMsg: String,
    @SerializedName("newAreaplanId") val newAreaPlanId: String? = null,
    @SerializedName("isRTOPlanExistsInCity") val isRTOPlanExistsInCity: Boolean,
    @SerializedName("ifPlanExistInCity") val ifPlanExistInCity: Boolean
)
