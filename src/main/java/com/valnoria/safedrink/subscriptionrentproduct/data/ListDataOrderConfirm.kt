package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * One tile of DataOrderConfirm.demoList; iconTitle "refer now" marks the referral tile.
 */
data class ListDataOrderConfirm(
	@field:SerializedName("iconTitle")
	val iconTitle: String? = null,
	@field:SerializedName("demoUrl")
	val demoUrl: String? = null,
	@field:SerializedName("url")
	val url: String? = null
)
