package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.JsonName

/**
 * status, statusCode and message have no default, unlike data, which may be null.
 */
data class QuestionLayoutResponse(
    @JsonName("status")
    val status: Boolean,
    @JsonName("statusCode")
    val statusCode: Int,
    @JsonName("message")
    val message: String,
    @JsonName("data")
    val data: QuestionData ?= null
)
