package com.valnoria.safedrink.serviceRequest.data

import r8.c_2


/**
 * Annotation keys must match exactly, including the capitalised Pickup_Date_Time.
 */
data class SubmitReq(
    @c_2("problemId")
    val problemId: String? =null,
    @c_2("problemName")
    val problemName: String? =null,
    @c_2("issueId")
    val issueId: String? =null,
    @c_2("issueName")
    val issueName: String? =null,
    @c_2("message")
    val message: String? =null,
    @c_2("serialNo")
    val serialNo: String? =null,
    @c_2("Pickup_Date_Time")
    val Pickup_Date_Time: String? =null,
    @c_2("type")
    val type: String? =null
)
