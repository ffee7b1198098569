/*
 * Gson model shaped like FeaturesItem plus a description; every field is nullable and defaults to
 * null when missing.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class FooterItem(

	@field:SerializedName("icon")
	val icon: String? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("f_id")
	val fId: String? = null,

	@field:SerializedName("title")
	val title: String? = null
)
