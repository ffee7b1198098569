/*
 * The top-level stats reply: status and statusCode are required, while message and the
 * DataStatsRes payload may be null.
 */
package com.valnoria.safedrink.model.stats

import com.google.gson.annotations.SerializedName

data class StatsRes(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String?=null,
    @SerializedName("data")
    val `data`: DataStatsRes?=null
)
