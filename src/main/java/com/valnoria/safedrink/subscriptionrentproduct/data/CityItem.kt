/*
 * Gson model of a city entry that maps the JSON key _id to id, and both values may be null.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class CityItem(

	@field:SerializedName("cityName")
	val cityName: String? = null,

	@field:SerializedName("_id")
	val id: String? = null
)
