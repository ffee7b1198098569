package com.valnoria.safedrink.consumption.data

import com.google.gson.annotations.SerializedName

/**
 * An inclusive date window, both ends in the API's date format.
 */
data class DateRange(
    @SerializedName("startDate")
    val startDate: String? = null,
    @SerializedName("endDate")
    val endDate: String? = null
)
