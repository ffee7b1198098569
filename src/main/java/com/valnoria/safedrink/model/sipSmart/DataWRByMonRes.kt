package com.valnoria.safedrink.model.sipSmart

import r8.JsonFieldName

/**
 * Only date may be left out; litreML is an Int while totalSippedML is a Double.
 */
data class DataWRByMonRes(

    @JsonFieldName("date")
    val date: String? = null,

    @JsonFieldName("litreML")
    val litreML: Int,

    @JsonFieldName("totalSippedML")
    val totalSippedML: Double
)
