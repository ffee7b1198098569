package com.valnoria.safedrink.model.sipSmart

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

/**
 * Reply of usersV2/waterReminderMonthData: one entry per day of the month.
 */
data class WRByMonRes(

    @SerializedName("status")
    val status: Boolean? = null,

    @SerializedName("statusCode")
    val statusCode: Int? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("data")
    val data: ArrayList<DataWRByMonRes>? = null
)
