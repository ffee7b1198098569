package com.valnoria.safedrink.serviceRequest.data

import r8.c_2


/**
 * status and statusCode have no defaults, so they must always be supplied; message and data may be
 * null.
 */
data class ServiceIssueRes(
    @c_2("status")
    val status: Boolean,
    @c_2("statusCode")
    val statusCode: Int,
    @c_2("message")
    val message: String? =null,
    @c_2("data")
    val data: DataServiceIssueRes? =null
)
