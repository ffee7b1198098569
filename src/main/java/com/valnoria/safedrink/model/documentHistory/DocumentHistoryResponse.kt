/*
 * Gson fills the status envelope and the nested Data. Each field defaults to null, so an absent
 * key leaves null.
 */
package com.valnoria.safedrink.model.documentHistory

import com.google.gson.annotations.SerializedName

/**
 * Reply of service/getEkycDocuments: the documents the user has uploaded.
 */
data class DocumentHistoryResponse(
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
     * documentList is null when the key is missing, not an empty list, so readers must check it.
     */
    data class Data(
        @SerializedName("documentList")
        val documentList: List<DocumentList>? = null
    )
}
