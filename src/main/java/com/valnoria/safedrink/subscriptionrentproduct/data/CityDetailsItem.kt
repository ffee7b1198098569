package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Keys "city" and "city_id" differ from CityItem's "cityName" and "_id".
 */
data class CityDetailsItem(

	@field:c_2("city")
	val city: String? = null,

	@field:c_2("city_id")
	val cityId: String? = null
)
