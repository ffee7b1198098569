package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * id is a nullable Int here, unlike the String fId used by the feature items.
 */
data class IdProofListItem(

	@field:c_2("id")
	val id: Int? = null,

	@field:c_2("title")
	val title: String? = null
)
