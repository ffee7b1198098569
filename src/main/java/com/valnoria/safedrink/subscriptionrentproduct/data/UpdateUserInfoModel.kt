/*
 * Response envelope for a user-info update, holding a status flag, status code, message and data
 * payload. Each field is null when absent from JSON.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class UpdateUserInfoModel(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
)
