package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.JsonName

/**
 * Both id and options may be null, so guard before building choices.
 */
data class QuestionTitle(
    @JsonName("title")
    val title: String? = null,
    @JsonName("id")
    val id: String? = null,
    @JsonName("options")
    val options: List<OptionsTitle>? = null
)
