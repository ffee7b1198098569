/*
 * Gson envelope for a response that carries a status flag, a numeric status code, an optional
 * message and an optional DataGetWRRes payload.
 */
package com.valnoria.safedrink.model.sipSmart

import com.google.gson.annotations.SerializedName

data class GetWRRes(

    @SerializedName("status")
    val status: Boolean,

    @SerializedName("statusCode")
    val statusCode: Int,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("data")
    val data: DataGetWRRes? = null
)
