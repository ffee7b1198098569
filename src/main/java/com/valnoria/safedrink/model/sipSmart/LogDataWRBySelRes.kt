/*
 * Gson model holding a millilitre amount, a sipped total kept as a Float, and an optional list of
 * slab entries.
 */
package com.valnoria.safedrink.model.sipSmart

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class LogDataWRBySelRes(

    @SerializedName("litreML")
    val litreML: Int,

    @SerializedName("totalSippedML")
    val totalSippedML: Float,

    @SerializedName("slabs")
    val slabs: ArrayList<SlabsListLogDataWRBySelRes>? = null
)
