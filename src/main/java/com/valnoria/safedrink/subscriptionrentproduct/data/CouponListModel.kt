package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * The coupon list is reached through data?.couponList, so either level may be null.
 */
data class CouponListModel(

    @field:c_2("data")
    val data: Data? = null,

    @field:c_2("message")
    val message: String? = null,

    @field:c_2("status")
    val status: Boolean? = null,

    @field:c_2("statusCode")
    val statusCode: Int? = null
) {
    data class Data(

        @field:c_2("couponList")
        val couponList: List<CouponListItem>? = null
    )
}
