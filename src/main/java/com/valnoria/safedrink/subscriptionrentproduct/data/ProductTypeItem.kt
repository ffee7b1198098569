/*
 * Pairs a product type name with its identifier, read from the JSON key _id.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class ProductTypeItem(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("productType")
    val productType: String? = null
)
