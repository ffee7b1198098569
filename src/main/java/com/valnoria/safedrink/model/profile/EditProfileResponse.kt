package com.valnoria.safedrink.model.profile

import com.google.gson.annotations.SerializedName

/**
 * Reply of users/saveUserData.
 */
data class EditProfileResponse(
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("message")
    val message: String? = null
)
