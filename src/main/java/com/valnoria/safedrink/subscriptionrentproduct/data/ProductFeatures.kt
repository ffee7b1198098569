/*
 * Models a feature listing decoded by Gson: a title, a list of FeaturesItem entries, and a
 * separately titled list of special-feature strings, all defaulting to null.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class ProductFeatures(
    @SerializedName("features")
    val features: List<FeaturesItem?>? = null,
    @SerializedName("specialFeatures")
    val specialFeatures: List<String>? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("specialFeaturesTitle")
    val specialFeaturesTitle: String? = null
) {
    /**
     * Each entry's fId is read from the JSON key f_id.
     */
    data class FeaturesItem(
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("f_id")
        val fId: String? = null,
        @SerializedName("title")
        val title: String? = null
    )
}
