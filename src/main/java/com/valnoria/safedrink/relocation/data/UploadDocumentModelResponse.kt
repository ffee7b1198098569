/*
 * Models a document-upload response in which every field, including the nested title, is nullable,
 * so any missing key reads as null.
 */
package com.valnoria.safedrink.relocation.data

import com.google.gson.annotations.SerializedName

data class UploadDocumentModelResponse(

    @SerializedName("data")
    val data: Data? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Boolean? = null,

    @SerializedName("statusCode")
    val statusCode: Int? = null
) {
    /**
     * Data holds a single title string.
     */
    data class Data(

        @SerializedName("title")
        val title: String? = null
    )
}
