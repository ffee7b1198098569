/*
 * Gson maps the JSON keys sms, whatsapp and pushNotification onto these three boolean flags.
 */
package com.valnoria.safedrink.model.notification

import com.google.gson.annotations.SerializedName

data class DataNotificationResponse(
	@SerializedName("sms") val sms: Boolean,
	@SerializedName("whatsapp") val whatsapp: Boolean,
	@SerializedName("pushNotification") val pushNotification: Boolean
)
