/*
 * Gson mapping for one plan entry; price arrives as a nullable string, so it must be parsed before
 * arithmetic.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class PlanInfo(
	@SerializedName("title")
	val title: String? = null,

	@SerializedName("property")
	val property: String? = null,

	@SerializedName("price")
	val price: String? = null,

	@SerializedName("url")
	val url: String? = null
)
