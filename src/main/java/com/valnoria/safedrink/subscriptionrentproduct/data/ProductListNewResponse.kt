package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Reply of usersV2/productPlanData: the products on offer and the referral discount.
 * @Serializable because it is passed on as Json text.
 */
@Serializable
data class ProductListNewResponse(
	@field:SerializedName("status")
	val status: Boolean? = null,
	@field:SerializedName("statusCode")
	val statusCode: Int? = null,
	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("data")
	val data: Data? = null
) {
	@Serializable
	data class Data(
		@field:SerializedName("productList")
		val productList: List<ProductListItemNew?>? = null,
		@field:SerializedName("referralAmount")
		val referralAmount: String? = null
	)
}
