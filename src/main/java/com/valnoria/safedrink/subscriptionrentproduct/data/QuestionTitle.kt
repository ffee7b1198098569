/*
 * One question with its title, id and answer options; every field is nullable and defaults to
 * null.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class QuestionTitle(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("options")
    val options: List<OptionsTitle>? = null
)
