/*
 * Gson model for one coupon entry, read from the JSON keys "couponType" and "_id".
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class CouponPlanItem(

    @SerializedName("couponType")
	val couponType: String? = null,

    @SerializedName("_id")
	val id: String? = null
)
