/*
 * Gson maps a JSON envelope of status, message, statusCode and a nested data object onto this
 * class.
 */
package com.valnoria.safedrink.model.notification

import com.google.gson.annotations.SerializedName

/**
 * Only message may be absent; it defaults to null.
 */
data class NotificationResponse(
    @SerializedName("status") val status: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("data") val data: DataNotificationResponse
)
