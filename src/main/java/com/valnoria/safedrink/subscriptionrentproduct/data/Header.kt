/*
 * Gson model pairing a title with a nullable list of nullable DataItem entries.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class Header(

	@field:SerializedName("data")
	val data: List<DataItem?>? = null,

	@field:SerializedName("title")
	val title: String? = null
)
