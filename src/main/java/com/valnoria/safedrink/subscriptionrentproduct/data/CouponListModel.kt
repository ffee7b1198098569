/*
 * Envelope for a coupon list response, with the coupons nested under data.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class CouponListModel(

    @field:SerializedName("data")
    val data: Data? = null,

    @field:SerializedName("message")
    val message: String? = null,

    @field:SerializedName("status")
    val status: Boolean? = null,

    @field:SerializedName("statusCode")
    val statusCode: Int? = null
) {
    /**
     * data and couponList can each be null, so reading coupons needs two null checks.
     */
    data class Data(

        @field:SerializedName("couponList")
        val couponList: List<CouponListItem>? = null
    )
}
