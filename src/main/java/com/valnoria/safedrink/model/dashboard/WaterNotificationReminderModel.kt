/*
 * Holds the reminder response envelope; every field is nullable and defaults to null, so any may
 * be absent.
 */
package com.valnoria.safedrink.model.dashboard

import com.google.gson.annotations.SerializedName

data class WaterNotificationReminderModel(
	@SerializedName("data")
	val data: Data? = null,
	@SerializedName("message")
	val message: String? = null,
	@SerializedName("status")
	val status: Boolean? = null,
	@SerializedName("statusCode")
	val statusCode: Int? = null
)
