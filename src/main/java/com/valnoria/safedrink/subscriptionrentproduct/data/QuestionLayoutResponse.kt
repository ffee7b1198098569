/*
 * Question layout reply: status, code and message are declared non-null, while only data is
 * optional and defaults to null.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class QuestionLayoutResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: QuestionData ?= null
)
