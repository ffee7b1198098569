/*
 * Gson wrapper for the features array; the list and its elements may be null.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class Footer(

	@field:SerializedName("features")
	val features: List<FeaturesItem?>? = null
)
