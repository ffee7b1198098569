/*
 * Holds one user's subscription plan and water-usage figures as read by Gson, with each property
 * bound to its JSON key by @SerializedName. Most amounts, prices, dates and water volumes arrive
 * as strings, so callers must parse them before doing arithmetic. Today's consumption and the
 * litre and quota counts are typed Int. The dashboardInfo key nests a DashboardInfo object.
 */
package com.valnoria.safedrink.model.userPlanDetails

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality, hashCode and copy cover every constructor property. Only the two
 * booleans, productType, dashboardInfo and the three Int quota fields lack defaults, so Kotlin
 * callers must supply those and may leave out the nullable rest.
 */
data class UserPlanDetails(
    @SerializedName("isAccountActivate")
    val isAccountActivate: Boolean,

    @SerializedName("planId")
    val planId: String? = null,

    @SerializedName("planName")
    val planName: String? = null,

    @SerializedName("planAmount")
    val planAmount: String? = null,

    @SerializedName("waterLimit")
    val waterLimit: String? = null,

    @SerializedName("plantStart")
    val plantStart: String? = null,

    @SerializedName("planExpiryDate")
    val planExpiryDate: String? = null,

    @SerializedName("model")
    val model: String? = null,

    @SerializedName("totalWaterConsumption")
    val totalWaterConsumption: String? = null,

    @SerializedName("remainWater")
    val remainWater: String? = null,

    @SerializedName("deviceSerialNumber")
    val deviceSerialNumber: String? = null,

    @SerializedName("perLiterPrice")
    val perLiterPrice: String? = null,

    @SerializedName("todayWaterConsumption")
    val todayWaterConsumption: Int? = null,

    @SerializedName("isPlanRenewable")
    val isPlanRenewable: Boolean,

    @SerializedName("productType")
    val productType: String,

    @SerializedName("dashboardInfo")
    val dashboardInfo: DashboardInfo,

    /** Days left on the current plan */
    @SerializedName("planDaysLeft")
    val planDaysLeft: String? = null,

    /** Plan duration */
    @SerializedName("duration")
    val duration: String? = null,

    /** Whether quota rolls over to the next plan cycle */
    @SerializedName("rollover")
    val rollover: String? = null,

    /** Remaining water in litres */
    @SerializedName("remainingLitrevalue")
    val remainingLitrevalue: Int,

    /** Total water quota for the current period */
    @SerializedName("currentQuota")
    val currentQuota: Int,

    /** Remaining quota in the current period */
    @SerializedName("currentQuotaRemaining")
    val currentQuotaRemaining: Int
)
