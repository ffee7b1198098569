/*
 * Models a product-detail response envelope that Gson fills from JSON through the SerializedName
 * keys, with the product content nested in Data.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves that property null, and
 * callers must null-check status and data before use.
 */
data class ProductDetailModel(
    @SerializedName("data")
    val data: Data? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Boolean? = null,

    @SerializedName("statusCode")
    val statusCode: Int? = null
) {

    /**
     * Price and productType arrive as plain strings, not numbers or enums.
     */
    data class Data(

        @SerializedName("productFeatures")
        val productFeatures: ProductFeatures? = null,

        @SerializedName("planStart")
        val planStart: String? = null,

        @SerializedName("footer")
        val footer: List<FooterItem>? = null,

        @SerializedName("price")
        val price: String? = null,

        @SerializedName("productDetails")
        val productDetails: String? = null,

        @SerializedName("productType")
        val productType: String? = null,

        @SerializedName("title")
        val title: String? = null
    )
}
