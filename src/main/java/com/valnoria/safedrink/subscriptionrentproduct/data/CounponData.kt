/*
 * Holds one coupon's details as read by Gson, each property filled from the JSON key named in its
 * annotation, such as "_id" into id. Values stay raw: amounts and limits are strings, dates and
 * times are unparsed strings, and the city, plan and product type lists use their own item
 * classes.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so Kotlin emits a no-argument constructor and
 * keys missing from the JSON stay null. startTime is typed Any, so Gson picks its type from the
 * JSON value, such as a String or a Double.
 */
data class CounponData(

	@field:SerializedName("timeConstraints")
	val timeConstraints: Boolean? = null,

	@field:SerializedName("amount")
	val amount: String? = null,

	@field:SerializedName("validity")
	val validity: String? = null,

	@field:SerializedName("createdFor")
	val createdFor: String? = null,

	@field:SerializedName("code")
	val code: String? = null,

	@field:SerializedName("visibility")
	val visibility: String? = null,

	@field:SerializedName("endDate")
	val endDate: String? = null,

	@field:SerializedName("city")
	val city: List<CityItem>? = null,

	@field:SerializedName("incLimit")
	val incLimit: String? = null,

	@field:SerializedName("applicable")
	val applicable: String? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("shortDescription")
	val shortDescription: String? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("cartAmount")
	val cartAmount: Int? = null,

	@field:SerializedName("maxLimit")
	val maxLimit: String? = null,

	@field:SerializedName("startTime")
	val startTime: Any? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("endTime")
	val endTime: String? = null,

	@field:SerializedName("couponPlan")
	val couponPlan: List<CouponPlanItem>? = null,

	@field:SerializedName("startDate")
	val startDate: String? = null,

	@field:SerializedName("productType")
	val productType: List<ProductTypeItem>? = null,

	@field:SerializedName("status")
	val status: String? = null,

	@field:SerializedName("updatedAt")
	val updatedAt: String? = null
)
