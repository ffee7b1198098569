/*
 * Gson response for a service-issue submission; status and statusCode are non-null, while the
 * message and the payload may be null.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName


data class ServiceIssueRes(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String? =null,
    @SerializedName("data")
    val data: DataServiceIssueRes? =null
)
