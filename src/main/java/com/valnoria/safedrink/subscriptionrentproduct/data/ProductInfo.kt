/*
 * Product info marked both for Gson and for kotlinx.serialization; under Gson, id reads the key
 * _id, and safetyUsage entries may be null.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ProductInfo(
    @SerializedName("safetyUsage")
    val safetyUsage: List<String?>? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("dimensions")
    val dimensions: String? = null,
)
