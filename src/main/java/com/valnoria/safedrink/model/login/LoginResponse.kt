package com.valnoria.safedrink.model.login

import java.io.Serializable
import r8.c_2

/**
 * Null and empty messages both hash to 0; the generated equals still compares all three fields.
 */
data class LoginResponse(
    @c_2("status")
    val status: Boolean,
    @c_2("statusCode")
    val statusCode: Int,
    @c_2("message")
    val message: String? = null
) : Serializable {

    // Hash depends only on a non-empty message; status and statusCode are not included
    override fun hashCode(): Int = if (!message.isNullOrEmpty()) message.hashCode() else 0
}
