package com.valnoria.safedrink.model.sipSmart

import r8.JsonFieldName

/**
 * litre is an Int and litreReal a Double; currentSlab has no default and must be given.
 */
data class SlabsListLogDataWRBySelRes(

    @JsonFieldName("startTime")
    val startTime: String? = null,

    @JsonFieldName("endTime")
    val endTime: String? = null,

    @JsonFieldName("status")
    val status: String? = null,

    @JsonFieldName("currentSlab")
    val currentSlab: Boolean,

    @JsonFieldName("litre")
    val litre: Int,

    @JsonFieldName("litreReal")
    val litreReal: Double
)
