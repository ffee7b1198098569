package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * One accepted address-proof document of DocumentListModel.
 */
data class DocumentListItem(
	@field:SerializedName("title")
	val title: String? = null
)
