package com.valnoria.safedrink.mysubscription.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of service/subIssueCancelRequest: the issues under the chosen reason.
 */
data class CancelSubReasonModel(
	@SerializedName("status")
	val status: Boolean? = null,
	@SerializedName("statusCode")
	val statusCode: Int? = null,
	@SerializedName("message")
	val message: String? = null,
	@SerializedName("data")
	val data: DataSub? = null
)
