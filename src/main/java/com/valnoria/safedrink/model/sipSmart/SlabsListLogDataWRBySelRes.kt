/*
 * Gson model for one time slab, with start time, end time and status as strings, a current-slab
 * flag and two litre amounts.
 */
package com.valnoria.safedrink.model.sipSmart

import com.google.gson.annotations.SerializedName

/**
 * litre is an Int and litreReal is a Double, so only litreReal can hold a fractional amount.
 */
data class SlabsListLogDataWRBySelRes(

    @SerializedName("startTime")
    val startTime: String? = null,

    @SerializedName("endTime")
    val endTime: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("currentSlab")
    val currentSlab: Boolean,

    @SerializedName("litre")
    val litre: Int,

    @SerializedName("litreReal")
    val litreReal: Double
)
