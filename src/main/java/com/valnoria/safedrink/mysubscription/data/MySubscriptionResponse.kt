package com.valnoria.safedrink.mysubscription.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of users/getUserPlanDetails as read by the My Subscription screen.
 */
data class MySubscriptionResponse(
	@SerializedName("status")
	val status: Boolean? = null,
	@SerializedName("statusCode")
	val statusCode: Int? = null,
	@SerializedName("message")
	val message: String? = null,
	@SerializedName("data")
	val data: Data? = null
) {
	data class Data(
		@SerializedName("planDetails")
		val planDetails: PlanDetails? = null,
		@SerializedName("isHolidayEligible")
		val isHolidayEligible: Boolean = false
	)
}
