/*
 * One coupon entry in a list response, read by Gson.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * couponMode and validity are non-null Ints with no defaults; validity is an Int here but a String
 * in CounponData.
 */
data class CouponListItem(

    @field:SerializedName("amount")
    val amount: String? = null,

    @field:SerializedName("code")
    val code: String? = null,

    @field:SerializedName("description")
    val description: String? = null,

    @field:SerializedName("shortDescription")
    val shortDescription: String? = null,

    @field:SerializedName("couponMode")
    val couponMode: Int,

    @field:SerializedName("validity")
    val validity: Int
)
