/*
 * Carries plan-details text decoded from JSON by Gson; every field is nullable and stays null when
 * its key is absent.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * The footer is a list whose entries may each be null.
 */
data class ProductDetails(
    @SerializedName("planDetailsDescriptionBody")
    val planDetailsDescriptionBody: String? = null,
    @SerializedName("planDetailsDescriptionHeader")
    val planDetailsDescriptionHeader: String? = null,
    @SerializedName("planDetailsDescriptionFooter")
    val planDetailsDescriptionFooter: List<String?>? = null,
    @SerializedName("planDetailsDescriptionHeader2")
    val planDetailsDescriptionHeader2: String? = null
)
