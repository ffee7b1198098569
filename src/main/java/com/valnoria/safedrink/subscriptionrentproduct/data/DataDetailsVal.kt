/*
 * Holds one validation result: the field, its input, the matched text, a score, a validity flag
 * and a reason. Every value is nullable and defaults to null, so any key missing from the JSON
 * stays null.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class DataDetailsVal(

	@field:SerializedName("field")
	val field: String? = null,

	@field:SerializedName("input")
	val input: String? = null,

	@SerializedName("matched_text")
	val matchedText: String? = null,

	@field:SerializedName("score")
	val score: Double? = null,

	@SerializedName("is_valid")
	val isValid: Boolean? = null,

	@field:SerializedName("reason")
	val reason: String? = null
)
