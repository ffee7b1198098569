/*
 * Gson-mapped logout result holding a success flag, a numeric status code and an optional message.
 */
package com.valnoria.safedrink.model.logout

import com.google.gson.annotations.SerializedName

data class LogOutResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String? = null
)
