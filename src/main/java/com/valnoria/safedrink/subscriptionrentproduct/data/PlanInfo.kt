package com.valnoria.safedrink.subscriptionrentproduct.data

import json.JsonKey

/**
 * Every field is a nullable string; parse price before any arithmetic.
 */
data class PlanInfo(
	@JsonKey("title")
	val title: String? = null,

	@JsonKey("property")
	val property: String? = null,

	@JsonKey("price")
	val price: String? = null,

	@JsonKey("url")
	val url: String? = null
)
