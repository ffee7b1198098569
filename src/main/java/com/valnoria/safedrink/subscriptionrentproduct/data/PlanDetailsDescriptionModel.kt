/*
 * Gson mapping for a status, message and status-code envelope whose data carries a service
 * certificate image object and a product details object.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class PlanDetailsDescriptionModel(
	@SerializedName("data")
	val data: Data? = null,
	@SerializedName("message")
	val message: String? = null,
	@SerializedName("status")
	val status: Boolean? = null,
	@SerializedName("statusCode")
	val statusCode: Int? = null
){
	/**
	 * Either nested object stays null when its key is absent.
	 */
	data class Data(
		@SerializedName("serviceCertiImageURL")
		val serviceCertiImageURL: ServiceCertiImageURL? = null,
		@SerializedName("productDetails")
		val productDetails: ProductDetails? = null
	)
}
