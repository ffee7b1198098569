/*
 * Pairs a city name with its city_id as parsed by Gson, and either may be null.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class CityDetailsItem(

	@field:SerializedName("city")
	val city: String? = null,

	@field:SerializedName("city_id")
	val cityId: String? = null
)
