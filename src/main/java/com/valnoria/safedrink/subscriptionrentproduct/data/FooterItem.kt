package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Same keys as FeaturesItem plus description, and fId stays a String here too.
 */
data class FooterItem(

	@field:c_2("icon")
	val icon: String? = null,

	@field:c_2("description")
	val description: String? = null,

	@field:c_2("f_id")
	val fId: String? = null,

	@field:c_2("title")
	val title: String? = null
)
