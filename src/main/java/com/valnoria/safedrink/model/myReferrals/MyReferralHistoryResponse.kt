package com.valnoria.safedrink.model.myReferrals

import r8.c_2

/**
 * data is nullable, and every value inside it is nullable too.
 */
data class MyReferralHistoryResponse(
    @c_2("status")
    val status: Boolean,
    @c_2("statusCode")
    val statusCode: Int,
    @c_2("message")
    val message: String? = null,
    @c_2("data")
    val data: DataReferralHistory? = null
)
