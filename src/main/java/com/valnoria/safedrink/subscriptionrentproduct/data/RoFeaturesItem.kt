/*
 * Describes one feature with an icon, id and title; every field is nullable and defaults to null
 * when its key is absent.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class RoFeaturesItem(
	@SerializedName("icon")
	val icon: String? = null,

	@SerializedName("_id")
	val id: String? = null,

	@SerializedName("title")
	val title: String? = null
)
