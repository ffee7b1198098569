/*
 * Holds one waterConsumption entry of DataStatsRes: a week or month label with its total and
 * average liters, plus the rows beneath it.
 */
package com.valnoria.safedrink.model.stats

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ArrayDataStatsRes(
    @SerializedName("week")
    val week: String?=null,
    @SerializedName("month")
    val month: String?=null,
    @SerializedName("totalLiters")
    val totalLiters: String?=null,
    @SerializedName("averageLiters")
    val averageLiters: String?=null,
    @SerializedName("data")
    val `data`: ArrayList<WeekMonthDataArrayStatsRes>?=null
)
