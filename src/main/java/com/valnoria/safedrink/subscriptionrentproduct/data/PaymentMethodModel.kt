/*
 * Gson mapping for a status, message and status-code envelope whose data object wraps a list of
 * ListItem entries.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class PaymentMethodModel(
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
	 * A missing "list" key leaves list null rather than empty.
	 */
	data class Data(
		@SerializedName("list")
		val list: List<ListItem>? = null
	)
}
