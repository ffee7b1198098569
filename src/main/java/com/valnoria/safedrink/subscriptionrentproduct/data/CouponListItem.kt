package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * couponMode and validity are non-null Int without defaults, so every construction must supply
 * both.
 */
data class CouponListItem(

    @field:c_2("amount")
    val amount: String? = null,

    @field:c_2("code")
    val code: String? = null,

    @field:c_2("description")
    val description: String? = null,

    @field:c_2("shortDescription")
    val shortDescription: String? = null,

    @field:c_2("couponMode")
    val couponMode: Int,

    @field:c_2("validity")
    val validity: Int
)
