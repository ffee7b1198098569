package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * One user review card (ReviewAdapter): the reviewer's avatar, name, text and star rating.
 */
data class UserReviewsItem(
	@field:SerializedName("icon")
	val icon: String? = null,
	@field:SerializedName("name")
	val name: String? = null,
	@field:SerializedName("description")
	val description: String? = null,
	@field:SerializedName("rating")
	val rating: Double? = null
)
