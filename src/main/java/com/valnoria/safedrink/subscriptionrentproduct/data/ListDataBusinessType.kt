package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * One business type of DataGetBusinessType.businessTypes.
 */
data class ListDataBusinessType(
	@field:SerializedName("title")
	val title: String? = null
)
