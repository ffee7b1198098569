package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * One answer of QuestionSubmitRequest; callers pass the three values positionally.
 */
data class DataQuestionSubReq(
	@field:SerializedName("questionId")
	val questionId: String? = null,
	@field:SerializedName("answerDescription")
	val answerDescription: String? = null,
	@field:SerializedName("answerId")
	val answerId: String? = null
)
