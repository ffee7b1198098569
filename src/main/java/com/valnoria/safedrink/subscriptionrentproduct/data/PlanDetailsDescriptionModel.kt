package com.valnoria.safedrink.subscriptionrentproduct.data

import json.JsonKey

data class PlanDetailsDescriptionModel(
	@JsonKey("data")
	val data: Data? = null,
	@JsonKey("message")
	val message: String? = null,
	@JsonKey("status")
	val status: Boolean? = null,
	@JsonKey("statusCode")
	val statusCode: Int? = null
){
	/**
	 * Either part may be null on its own, so check each before use.
	 */
	data class Data(
		@JsonKey("serviceCertiImageURL")
		val serviceCertiImageURL: ServiceCertiImageURL? = null,
		@JsonKey("productDetails")
		val productDetails: ProductDetails? = null
	)
}
