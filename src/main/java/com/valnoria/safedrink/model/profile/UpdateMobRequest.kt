package com.valnoria.safedrink.model.profile

import com.google.gson.annotations.SerializedName

/**
 * Status reply of the edit-phone / edit-email steps (usersV2/editPhone, editEmail, verifyEmailFor*).
 */
data class UpdateMobRequest(
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("message")
    val message: String? = null
)
