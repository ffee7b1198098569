package com.valnoria.safedrink.serviceRequest.data

import r8.c_2

/**
 * Every field defaults to null, so RateRequest() is valid; rating is a String.
 */
data class RateRequest(
    @c_2("jobSheetNo")
    val jobSheetNo: String? = null,
    @c_2("rating")
    val rating: String? = null,
    @c_2("suggestion")
    val suggestion: String? = null
)
