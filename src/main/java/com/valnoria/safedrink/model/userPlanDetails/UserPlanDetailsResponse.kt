package com.valnoria.safedrink.model.userPlanDetails

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Equal responses share a message, so they always hash alike. Responses differing only in other
 * fields collide.
 */
data class UserPlanDetailsResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: UserPlanDetailDataResponse? = null
) : Serializable {

    // Hash depends only on the message; null or empty hashes to 0
    override fun hashCode(): Int =
        if (message.isNullOrEmpty()) 0 else message.hashCode()
}
