/*
 * Reads the JSON key "ticketNo" into jsNumber, which is null when not set.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName

data class DataServiceIssueRes(
    @SerializedName("ticketNo")
    val jsNumber: String? = null
)
