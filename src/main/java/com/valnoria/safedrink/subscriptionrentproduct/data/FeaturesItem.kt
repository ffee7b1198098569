package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so callers must handle any of them being null.
 */
data class FeaturesItem(

	@field:c_2("icon")
	val icon: String? = null,

	@field:c_2("f_id")
	val fId: String? = null,

	@field:c_2("title")
	val title: String? = null
)
