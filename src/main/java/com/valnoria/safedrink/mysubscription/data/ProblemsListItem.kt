/*
 * Gson model pairing a problem's name with its problemId, both non-null.
 */
package com.valnoria.safedrink.mysubscription.data

import com.google.gson.annotations.SerializedName

data class ProblemsListItem(
	@SerializedName("name") val name: String,
	@SerializedName("problemId") val problemId: String
)
