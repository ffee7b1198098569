package com.valnoria.safedrink.model.profile

import com.google.gson.annotations.SerializedName

/**
 * The data part of ProfileResponse.
 */
data class ProfileDataResponse(
    @SerializedName("userProfile")
    val userProfile: UserProfileResponse
)
