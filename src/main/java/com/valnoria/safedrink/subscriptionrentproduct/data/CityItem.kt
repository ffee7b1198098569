package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Property id carries the "_id" key; both fields default to null.
 */
data class CityItem(

	@field:c_2("cityName")
	val cityName: String? = null,

	@field:c_2("_id")
	val id: String? = null
)
