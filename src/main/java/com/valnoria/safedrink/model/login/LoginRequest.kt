/*
 * Gson-mapped login request body that carries only an optional mobile number.
 */
package com.valnoria.safedrink.model.login

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("mobile")
    val mobile: String? = null
)
