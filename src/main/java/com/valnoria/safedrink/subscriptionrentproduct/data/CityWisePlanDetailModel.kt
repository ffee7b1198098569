/*
 * Models the Gson-parsed city-wise plan response. The status, statusCode and message fields wrap a
 * Data object that holds one plan list per product line plus a referral amount. Any JSON key that
 * is missing leaves its property at the null default.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class CityWisePlanDetailModel(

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
     * Gson matches JSON keys by the annotation strings, so hydroboostPlans and boltCopper still
     * read hydroBoostPlans and boltCopperPlans. Individual list entries may also be null.
     */
    data class Data(

        @field:SerializedName("boltPlans")
        val boltPlans: List<ProductPlansItem?>? = null,

        @field:SerializedName("zingerPlans")
        val zingerPlans: List<ProductPlansItem?>? = null,

        @field:SerializedName("hydroBoostPlans")
        val hydroboostPlans: List<ProductPlansItem?>? = null,

        @field:SerializedName("zingerSSPlans")
        val zingerSSPlans: List<ProductPlansItem?>? = null,

        @field:SerializedName("stealthPlans")
        val stealthPlans: List<ProductPlansItem?>? = null,

        @field:SerializedName("boltCopperPlans")
        val boltCopper: List<ProductPlansItem?>? = null,

        @field:SerializedName("referralAmount")
        val referralAmount: String? = null
    )
}
