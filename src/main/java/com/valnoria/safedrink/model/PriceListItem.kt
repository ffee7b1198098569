/*
 * A price, tenure and enabled flag; all-null defaults give a no-argument constructor, so absent
 * keys stay null.
 */
package com.valnoria.safedrink.model

import com.google.gson.annotations.SerializedName

data class PriceListItem(
    @SerializedName("price") val price: Int? = null,
    @SerializedName("tenure") val tenure: Int? = null,
    @SerializedName("isEnabled") val isEnabled: Boolean? = null
)
