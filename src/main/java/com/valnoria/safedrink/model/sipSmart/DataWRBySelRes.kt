/*
 * Gson model grouping a gender string, a log summary and a list of week-day entries, where every
 * field may be null.
 */
package com.valnoria.safedrink.model.sipSmart

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class DataWRBySelRes(

    @SerializedName("gender")
    val gender: String? = null,

    @SerializedName("logData")
    val logData: LogDataWRBySelRes? = null,

    @SerializedName("weekDays")
    val weekDays: ArrayList<WDDataGetWRRes>? = null
)
