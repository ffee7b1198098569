package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * One support video. thumbnail falls back to imageUrl, url to videoLink. @Serializable because
 * SubDataModelResponse, which lists these, is passed on as Json text.
 */
@Serializable
data class TroubleShootListItem(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("videoLink")
    val videoLink: String? = null
)
