/*
 * Gson wrapper whose single "planDetails" object stays null when the response omits it.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class DataGetUserMasterPlanRes(

	@SerializedName("planDetails")
	val planDetails: PlanDetailsDataGetUserMasterPlanRes? = null
)
