package com.valnoria.safedrink.serviceRequest.data

import r8.c_2

/**
 * Only status and statusCode must be given; message and data default to null.
 */
data class ListReferralRes(
    @c_2("status")
    val status: Boolean,
    @c_2("statusCode")
    val statusCode: Int,
    @c_2("message")
    val message: String? = null,
    @c_2("data")
    val data: DataListReferral? = null
)
