package com.valnoria.safedrink.consumption.data

import com.google.gson.annotations.SerializedName

/**
 * Body of usersV2/getConsumptionByDate: the day, week and month windows the charts show.
 */
data class DateFilterRequest(
    @SerializedName("Dayrequest")
    val Dayrequest: DateRange? = null,
    @SerializedName("Weekrequest")
    val Weekrequest: DateRange? = null,
    @SerializedName("Monthlyrequest")
    val Monthlyrequest: DateRange? = null
)
