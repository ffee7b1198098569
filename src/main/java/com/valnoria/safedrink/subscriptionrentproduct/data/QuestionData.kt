package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.JsonName

/**
 * questionList may be null or empty, and callers must handle both cases.
 */
data class QuestionData(
    @JsonName("questionList")
    val questionList: List<QuestionTitle>? = null
)
