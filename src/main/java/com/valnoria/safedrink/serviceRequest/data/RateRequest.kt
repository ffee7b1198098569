/*
 * Rating request body; all three fields are optional, and Gson's default serializer drops null
 * fields.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName

data class RateRequest(
    @SerializedName("jobSheetNo")
    val jobSheetNo: String? = null,
    @SerializedName("rating")
    val rating: String? = null,
    @SerializedName("suggestion")
    val suggestion: String? = null
)
