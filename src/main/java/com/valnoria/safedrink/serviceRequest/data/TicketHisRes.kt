package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of kapture/ticketHistory; the tickets sit in data.serviceHistory.
 */
data class TicketHisRes(
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: DataTicketServiceHis? = null
)
