package com.valnoria.safedrink.consumption.data

import com.google.gson.annotations.SerializedName

/**
 * One row of the consumption PDF export.
 */
data class DataItem(
    @SerializedName("day")
    val day: String? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("totalConsumption")
    val totalConsumption: String? = null
)
