/*
 * Gson request body whose settings are all nullable strings, plus a list of week-day entries that
 * reuses the WDDataGetWRRes type.
 */
package com.valnoria.safedrink.model.sipSmart

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

/**
 * By default Gson leaves out null fields when it serialises, so any field left null is missing
 * from the JSON that is sent.
 */
data class SetWRReq(

    @SerializedName("gender")
    val gender: String? = null,

    @SerializedName("age")
    val age: String? = null,

    @SerializedName("litre")
    val litre: String? = null,

    @SerializedName("startTime")
    val startTime: String? = null,

    @SerializedName("endTime")
    val endTime: String? = null,

    @SerializedName("frequency")
    val frequency: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("weekDays")
    val weekDays: ArrayList<WDDataGetWRRes>? = null
)
