package com.valnoria.safedrink.model.logout

import r8.c_2

/**
 * Same fields as LoginResponse, but equals and hashCode cover all three.
 */
data class LogOutResponse(
    @c_2("status")
    val status: Boolean,
    @c_2("statusCode")
    val statusCode: Int,
    @c_2("message")
    val message: String? = null
)
