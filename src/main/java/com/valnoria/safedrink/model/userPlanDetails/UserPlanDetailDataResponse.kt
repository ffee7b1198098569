/*
 * Gson-mapped user plan payload: nested plan details and city are nullable, five flags are
 * non-null Booleans.
 */
package com.valnoria.safedrink.model.userPlanDetails

import com.google.gson.annotations.SerializedName

/**
 * Property names planDetail and enableTopUp differ from JSON keys planDetails and enableTopup;
 * annotations bind them.
 */
data class UserPlanDetailDataResponse(
    @SerializedName("planDetails") val planDetail: UserPlanDetails? = null,
    @SerializedName("userCity") val userCity: String? = null,
    @SerializedName("enableRelocation") val enableRelocation: Boolean,
    @SerializedName("isHolidayEligible") val isHolidayEligible: Boolean,
    @SerializedName("enableTopup") val enableTopUp: Boolean,
    @SerializedName("isShowNotification") val isShowNotification: Boolean,
    @SerializedName("isSTCUser") val isSTCUser: Boolean,
)
