package com.valnoria.safedrink.model.registration

import com.google.gson.annotations.SerializedName

/**
 * The data part of RegistrationResponse: the new user's id and session token.
 */
data class RegistrationDataResponse(
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("userType")
    val userType: String? = null
)
