/*
 * Response envelope for a new plan call: a success flag, a numeric status code, and an optional
 * message and plan payload.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName

data class NewPlanRes(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: DataNewPlanRes? = null
)
