/*
 * Carries the data body of StatsRes: a list of period entries and overall totals, all nullable and
 * defaulting to null.
 */
package com.valnoria.safedrink.model.stats

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The keys here are spelled Litres, while the nested types use Liters.
 */
data class DataStatsRes(
    @SerializedName("waterConsumption")
    val waterConsumption: ArrayList<ArrayDataStatsRes>?=null,
    @SerializedName("totalLitres")
    val totalLitres: String?=null,
    @SerializedName("averageLitres")
    val averageLitres: String?=null
)
