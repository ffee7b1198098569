/*
 * Gson model for a titled item with an icon string and an id read from "f_id".
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class DataItem(

	@SerializedName("icon")
	val icon: String? = null,

	@SerializedName("f_id")
	val fId: String? = null,

	@SerializedName("title")
	val title: String? = null
)
