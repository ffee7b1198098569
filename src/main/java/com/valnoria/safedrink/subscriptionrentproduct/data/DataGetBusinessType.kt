/*
 * Gson body carrying the "businessTypes" list, which stays null when the key is absent.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class DataGetBusinessType(

	@SerializedName("businessTypes")
	val businessTypes: List<ListDataBusinessType>? = null

)
