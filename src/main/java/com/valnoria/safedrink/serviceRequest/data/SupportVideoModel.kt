/*
 * Gson model for the support-video response; unlike the issue response, status and statusCode are
 * also nullable here.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName


data class SupportVideoModel(
    @SerializedName("data")
    val `data`: Data? =null,
    @SerializedName("message")
    val message: String? =null,
    @SerializedName("status")
    val status: Boolean? =null,
    @SerializedName("statusCode")
    val statusCode: Int? =null
)
