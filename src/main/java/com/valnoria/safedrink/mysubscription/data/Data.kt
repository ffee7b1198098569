package com.valnoria.safedrink.mysubscription.data

import com.google.gson.annotations.SerializedName

/**
 * The data part of CancelResonModel.
 */
data class Data(
	@SerializedName("problemsList")
	val problemsList: List<ProblemsListItem>? = null
)
