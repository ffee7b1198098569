/*
 * Top-level leaderboard reply envelope; its data field wraps the month list, alongside status,
 * code and message.
 */
package com.valnoria.safedrink.model

import com.google.gson.annotations.SerializedName

data class LeaderBoardModel (
    @SerializedName("data")      val data: LeaderData,
    @SerializedName("message")   val message: String,
    @SerializedName("status")    val status: Boolean,
    @SerializedName("statusCode")val statusCode: Int
)
