package com.valnoria.safedrink.relocation.data

import r8.c_2

/**
 * Unlike TrackOrderModel, status and statusCode are nullable here, so their absence reads as null.
 */
data class UploadDocumentModelResponse(

    @c_2("data")
    val data: Data? = null,

    @c_2("message")
    val message: String? = null,

    @c_2("status")
    val status: Boolean? = null,

    @c_2("statusCode")
    val statusCode: Int? = null
) {
    data class Data(

        @c_2("title")
        val title: String? = null
    )
}
