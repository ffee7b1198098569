package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of kapture/tatFeedback.
 */
data class TatFeedbackResponse(
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("message")
    val message: String? = null
)
