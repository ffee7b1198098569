package com.valnoria.safedrink.model.profile

import r8.c_2

/**
 * All fields default to null, so callers must null-check status and data before use.
 */
data class VerifyUpdateMobRequest(
    @c_2("data") val data: Data? = null,
    @c_2("message") val message: String? = null,
    @c_2("status") val status: Boolean? = null,
    @c_2("statusCode") val statusCode: Int? = null
) {
    data class Data(
        @c_2("mobile") val mobile: String? = null,
        @c_2("token") val token: String? = null
    )
}
