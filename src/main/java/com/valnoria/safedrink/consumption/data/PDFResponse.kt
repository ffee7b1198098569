/*
 * Gson maps the download reply onto these nullable fields, and any of them may be absent.
 */
package com.valnoria.safedrink.consumption.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of usersV2/getConsumptionDownloadData; the rows sit in data.data.
 */
data class PDFResponse(
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data? = null
) {
    /**
     * Rows are reached as response.data?.data, and each row may itself be null.
     */
    data class Data(
        @SerializedName("data")
        val data: List<DataItem?>? = null
    )
}
