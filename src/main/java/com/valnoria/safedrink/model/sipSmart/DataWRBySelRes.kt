package com.valnoria.safedrink.model.sipSmart

import java.util.ArrayList

import r8.JsonFieldName

/**
 * Every field defaults to null, so each one may be absent.
 */
data class DataWRBySelRes(

    @JsonFieldName("gender")
    val gender: String? = null,

    @JsonFieldName("logData")
    val logData: LogDataWRBySelRes? = null,

    @JsonFieldName("weekDays")
    val weekDays: ArrayList<WDDataGetWRRes>? = null
)
