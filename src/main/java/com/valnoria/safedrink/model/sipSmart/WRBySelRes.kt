package com.valnoria.safedrink.model.sipSmart

import com.google.gson.annotations.SerializedName

/**
 * Reply of usersV2/waterReminderBySelection: the log of the selected day.
 */
data class WRBySelRes(

    @SerializedName("status")
    val status: Boolean? = null,

    @SerializedName("statusCode")
    val statusCode: Int? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("data")
    val data: DataWRBySelRes? = null
)
