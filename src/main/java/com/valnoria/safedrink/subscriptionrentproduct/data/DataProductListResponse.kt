/*
 * Gson wrapper for a product list read from the key spelled "prductList", left null when absent.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class DataProductListResponse(

	@SerializedName("prductList")
	val prductList: ArrayList<ArrayDataProductListResponse>? = null
)
