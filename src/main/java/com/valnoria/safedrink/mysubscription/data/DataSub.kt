package com.valnoria.safedrink.mysubscription.data

import com.google.gson.annotations.SerializedName

/**
 * The data part of CancelSubReasonModel.
 */
data class DataSub(
	@SerializedName("issueList")
	val issueList: List<ProblemsListItem>? = null
)
