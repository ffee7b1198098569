/*
 * Holds one product entry from a product list response, with prices, plans, rent-to-own plans,
 * images, downloads and features, all as nullable values. It has no logic of its own, so callers
 * must handle every absent field, and every null list element, themselves.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson reads the SerializedName keys, so "_id" fills id. kotlinx.serialization ignores those
 * annotations and matches property names instead. Because every parameter defaults to null, a
 * missing key leaves that field null.
 */
@Serializable
data class ProductListItemNew(
	@field:SerializedName("depositAmount")
	val depositAmount: String? = null,
	@field:SerializedName("planIds")
	val planIds: List<String?>? = null,
	@field:SerializedName("image")
	val image: String? = null,
	@field:SerializedName("heading")
	val heading: String? = null,
	@field:SerializedName("title")
	val title: String? = null,
	@field:SerializedName("headingUrl")
	val headingUrl: String? = null,
	@field:SerializedName("productType")
	val productType: String? = null,
	@field:SerializedName("productInfo")
	val productInfo: ProductInfo? = null,
	@field:SerializedName("previewImages")
	val previewImages: List<String?>? = null,
	@field:SerializedName("download")
	val download: List<DownloadItem?>? = null,
	@field:SerializedName("sno")
	val sno: String? = null,
	@field:SerializedName("plans")
	val plans: List<PlansItem?>? = null,
	@field:SerializedName("rtoPlans")
	val rtoPlans: List<RtoPlansItem?>? = null,
	@field:SerializedName("price")
	val price: String? = null,
	@field:SerializedName("property")
	val property: String? = null,
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("roFeatures")
	val roFeatures: List<RoFeaturesItem?>? = null,
	@field:SerializedName("status")
	val status: String? = null
)
