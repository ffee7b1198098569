package com.valnoria.safedrink.model.sipSmart

import java.util.ArrayList

import r8.JsonFieldName

/**
 * totalSippedML is a Float here but a Double in DataWRByMonRes.
 */
data class LogDataWRBySelRes(

    @JsonFieldName("litreML")
    val litreML: Int,

    @JsonFieldName("totalSippedML")
    val totalSippedML: Float,

    @JsonFieldName("slabs")
    val slabs: ArrayList<SlabsListLogDataWRBySelRes>? = null
)
