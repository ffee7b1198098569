/*
 * Request body for submitting answers, serialized as a single data array of entries.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class QuestionSubmitRequest(
    @SerializedName("data")
    val data: List<DataQuestionSubReq>
)
