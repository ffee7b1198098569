package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * One download of ProductListItemNew (brochure, manual...).
 */
@Serializable
data class DownloadItem(
	@field:SerializedName("icon")
	val icon: String? = null,
	@field:SerializedName("name")
	val name: String? = null,
	@field:SerializedName("url")
	val url: String? = null
)
