package com.valnoria.safedrink.model.dashboard

import json.JsonName

/**
 * Every field defaults to null, so an instance can be built with no arguments.
 */
data class WaterNotificationReminderModel(
	@JsonName("data")
	val data: Data? = null,
	@JsonName("message")
	val message: String? = null,
	@JsonName("status")
	val status: Boolean? = null,
	@JsonName("statusCode")
	val statusCode: Int? = null
)
