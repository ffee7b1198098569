package com.valnoria.safedrink.model.userSmartFeature

import com.google.gson.annotations.SerializedName

/**
 * Body of usersV2/getUserSmartFeature.
 */
data class UserSmartFeatureRequest(
    @SerializedName("userId")
    val userId: String? = null
)
