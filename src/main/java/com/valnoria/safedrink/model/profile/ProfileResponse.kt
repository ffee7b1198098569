package com.valnoria.safedrink.model.profile

import com.google.gson.annotations.SerializedName

/**
 * Reply of users/getUserProfile. data and data.userProfile are typed non-null because callers
 * read them directly; Gson still leaves them null when the keys are absent.
 */
data class ProfileResponse(
    @SerializedName("status")
    val status: Boolean = false,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: ProfileDataResponse
)
