/*
 * Maps a time period and a year date to the JSON keys timeperiod and yearDate.
 */
package com.valnoria.safedrink.model.stats

import com.google.gson.annotations.SerializedName

data class StatsRequest(
    @SerializedName("timeperiod")
    val timePeriod: String? = null,
    @SerializedName("yearDate")
    val yearDate: String? = null
)
