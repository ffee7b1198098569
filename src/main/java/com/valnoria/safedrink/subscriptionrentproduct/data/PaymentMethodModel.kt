package com.valnoria.safedrink.subscriptionrentproduct.data

import json.JsonKey

/**
 * Every field defaults to null; check status and data before reading list.
 */
data class PaymentMethodModel(
	@JsonKey("data")
	val data: Data? = null,
	@JsonKey("message")
	val message: String? = null,
	@JsonKey("status")
	val status: Boolean? = null,
	@JsonKey("statusCode")
	val statusCode: Int? = null
){
	data class Data(
		@JsonKey("list")
		val list: List<ListItem>? = null
	)
}
