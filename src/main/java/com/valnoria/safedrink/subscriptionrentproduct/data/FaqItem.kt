package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * One FAQ entry. isLiked and isExpanded are changed in place by FaqAdapter; id is numeric text.
 */
@Serializable
data class FaqItem(
	@field:SerializedName("id")
	val id: String? = null,
	@field:SerializedName("question")
	val question: String? = null,
	@field:SerializedName("answer")
	val answer: String? = null,
	@field:SerializedName("isLiked")
	var isLiked: Boolean? = null,
	@field:SerializedName("isExpanded")
	var isExpanded: Boolean = false
)
