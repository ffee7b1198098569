package com.valnoria.safedrink.model.sipSmart

import java.util.ArrayList

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * The saved water-reminder record (GetWRRes.data). @Serializable because the SipSmart screens pass
 * it to each other as Json text in their arguments. Numbers stay strings, as in SetWRReq.
 */
@Serializable
data class DataGetWRRes(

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

    @SerializedName("weekDays")
    val weekDays: ArrayList<WDDataGetWRRes>? = null
)
