package com.valnoria.safedrink.model.login

import r8.c_2

/**
 * LoginRequest() with no argument leaves mobile null.
 */
data class LoginRequest(
    @c_2("mobile")
    val mobile: String? = null
)
