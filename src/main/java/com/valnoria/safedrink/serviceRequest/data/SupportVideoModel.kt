package com.valnoria.safedrink.serviceRequest.data

import r8.c_2


/**
 * Unlike ServiceIssueRes, status and statusCode are nullable here, so readers must handle null.
 */
data class SupportVideoModel(
    @c_2("data")
    val `data`: Data? =null,
    @c_2("message")
    val message: String? =null,
    @c_2("status")
    val status: Boolean? =null,
    @c_2("statusCode")
    val statusCode: Int? =null
)
