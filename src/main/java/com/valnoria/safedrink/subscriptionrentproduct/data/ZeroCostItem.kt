package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * One image-and-title tile (ZeroCostAdapter).
 */
data class ZeroCostItem(
	@field:SerializedName("url")
	val url: String? = null,
	@field:SerializedName("title")
	val title: String? = null
)
