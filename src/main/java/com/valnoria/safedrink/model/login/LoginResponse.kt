package com.valnoria.safedrink.model.login

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Null and empty messages both hash to 0; the generated equals still compares all three fields.
 */
data class LoginResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String? = null
) : Serializable {

    // Hash depends only on a non-empty message; status and statusCode are not included
    override fun hashCode(): Int = if (!message.isNullOrEmpty()) message.hashCode() else 0
}
