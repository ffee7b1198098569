package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * One tile of SubDataModelResponse's demo list; same fields as ListDataOrderConfirm.
 */
@Serializable
data class DemoListItem(
	@field:SerializedName("iconTitle")
	val iconTitle: String? = null,
	@field:SerializedName("demoUrl")
	val demoUrl: String? = null,
	@field:SerializedName("url")
	val url: String? = null
)
