package com.valnoria.safedrink.model.documentHistory

import com.google.gson.annotations.SerializedName

/**
 * One uploaded document; docType is the file extension, dateTime stays unparsed text.
 */
data class DocumentList(
    @SerializedName("docType")
    val docType: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("proofType")
    val proofType: String? = null,
    @SerializedName("dateTime")
    val dateTime: String? = null
)
