/*
 * Holds the list of questions found under the key questionList, or null if that key is absent.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class QuestionData(
    @SerializedName("questionList")
    val questionList: List<QuestionTitle>? = null
)
