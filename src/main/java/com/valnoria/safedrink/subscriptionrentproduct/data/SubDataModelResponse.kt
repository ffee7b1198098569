package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import com.valnoria.safedrink.serviceRequest.data.TroubleShootListItem
import kotlinx.serialization.Serializable

/**
 * Reply of usersV2/getSubData: demo tiles, FAQs and support videos. @Serializable because it is
 * passed on as Json text.
 */
@Serializable
data class SubDataModelResponse(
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
		@field:SerializedName("subDataList")
		val subDataList: SubDataList? = null
	)

	// demoList is typed non-null because callers index it directly.
	@Serializable
	data class SubDataList(
		@field:SerializedName("demoList")
		val demoList: List<DemoListItem?> = emptyList(),
		@field:SerializedName("faq")
		val faq: List<FaqItem>? = null,
		@field:SerializedName("troubleshootVideo")
		val troubleshootVideo: List<TroubleShootListItem?>? = null
	)
}
