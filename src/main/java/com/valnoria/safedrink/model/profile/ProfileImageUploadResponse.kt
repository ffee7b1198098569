package com.valnoria.safedrink.model.profile

import com.google.gson.annotations.SerializedName

/**
 * Reply of users/updateProfilePic.
 */
data class ProfileImageUploadResponse(
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("message")
    val message: String? = null
)
