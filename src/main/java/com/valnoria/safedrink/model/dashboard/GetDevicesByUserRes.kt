/*
 * Holds the Gson-parsed response envelope around one device record.
 */
package com.valnoria.safedrink.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * data is one DataGetDevicesByUserRes object, not a list.
 */
data class GetDevicesByUserRes (
    @SerializedName("status") val status:Boolean,
    @SerializedName("statusCode") val statusCode:Int,
    @SerializedName("message") val message:String?=null,
    @SerializedName("data") val data: DataGetDevicesByUserRes
)
