package com.valnoria.safedrink.model.sipSmart

import r8.JsonFieldName

/**
 * status and statusCode have no defaults; message and data may be null.
 */
data class GetWRRes(

    @JsonFieldName("status")
    val status: Boolean,

    @JsonFieldName("statusCode")
    val statusCode: Int,

    @JsonFieldName("message")
    val message: String? = null,

    @JsonFieldName("data")
    val data: DataGetWRRes? = null
)
