package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a no-argument instance is valid and readers
 * must null-check each field. Amounts are mostly strings, but cartAmount is Int. startTime is Any?
 * while endTime is String?, so its type is not fixed.
 */
data class CounponData(

	@field:c_2("timeConstraints")
	val timeConstraints: Boolean? = null,

	@field:c_2("amount")
	val amount: String? = null,

	@field:c_2("validity")
	val validity: String? = null,

	@field:c_2("createdFor")
	val createdFor: String? = null,

	@field:c_2("code")
	val code: String? = null,

	@field:c_2("visibility")
	val visibility: String? = null,

	@field:c_2("endDate")
	val endDate: String? = null,

	@field:c_2("city")
	val city: List<CityItem>? = null,

	@field:c_2("incLimit")
	val incLimit: String? = null,

	@field:c_2("applicable")
	val applicable: String? = null,

	@field:c_2("description")
	val description: String? = null,

	@field:c_2("shortDescription")
	val shortDescription: String? = null,

	@field:c_2("message")
	val message: String? = null,

	@field:c_2("cartAmount")
	val cartAmount: Int? = null,

	@field:c_2("maxLimit")
	val maxLimit: String? = null,

	@field:c_2("startTime")
	val startTime: Any? = null,

	@field:c_2("_id")
	val id: String? = null,

	@field:c_2("endTime")
	val endTime: String? = null,

	@field:c_2("couponPlan")
	val couponPlan: List<CouponPlanItem>? = null,

	@field:c_2("startDate")
	val startDate: String? = null,

	@field:c_2("productType")
	val productType: List<ProductTypeItem>? = null,

	@field:c_2("status")
	val status: String? = null,

	@field:c_2("updatedAt")
	val updatedAt: String? = null
)
