package com.valnoria.safedrink.model.profile

import com.google.gson.annotations.SerializedName

/**
 * Body of users/getUserProfile.
 */
data class ProfileRequest(
    @SerializedName("userId")
    val userId: String? = null
)
