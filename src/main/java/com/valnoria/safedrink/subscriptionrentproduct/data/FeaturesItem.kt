/*
 * Gson model of one feature entry; each field stays null when its JSON key is absent.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class FeaturesItem(

	@field:SerializedName("icon")
	val icon: String? = null,

	@field:SerializedName("f_id")
	val fId: String? = null,

	@field:SerializedName("title")
	val title: String? = null
)
