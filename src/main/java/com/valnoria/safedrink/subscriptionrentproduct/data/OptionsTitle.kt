package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * One answer option of QuestionTitle; isSelect is set in place by OptionsAdapter.
 */
data class OptionsTitle(
	@field:SerializedName("id")
	val id: String? = null,
	@field:SerializedName("title")
	val title: String? = null,
	@field:SerializedName("isSelect")
	var isSelect: Boolean = false
)
