/*
 * One row under ArrayDataStatsRes.data, giving a date or week label and its liter total as
 * strings.
 */
package com.valnoria.safedrink.model.stats

import com.google.gson.annotations.SerializedName

data class WeekMonthDataArrayStatsRes(
    @SerializedName("date")
    val date: String?=null,
    @SerializedName("totalLiters")
    val totalLiters: String?=null,
    @SerializedName("week")
    val week: String?=null
)
