package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.JsonName

/**
 * Questions are sent under a "data" key, and the list must be non-null but may be empty.
 */
data class QuestionSubmitRequest(
    @JsonName("data")
    val data: List<DataQuestionSubReq>
)
