package com.valnoria.safedrink.model.sipSmart

import java.util.ArrayList

import r8.JsonFieldName

/**
 * Numeric values such as age and litre are sent as strings, and weekDays reuses the response type
 * WDDataGetWRRes.
 */
data class SetWRReq(

    @JsonFieldName("gender")
    val gender: String? = null,

    @JsonFieldName("age")
    val age: String? = null,

    @JsonFieldName("litre")
    val litre: String? = null,

    @JsonFieldName("startTime")
    val startTime: String? = null,

    @JsonFieldName("endTime")
    val endTime: String? = null,

    @JsonFieldName("frequency")
    val frequency: String? = null,

    @JsonFieldName("status")
    val status: String? = null,

    @JsonFieldName("weekDays")
    val weekDays: ArrayList<WDDataGetWRRes>? = null
)
