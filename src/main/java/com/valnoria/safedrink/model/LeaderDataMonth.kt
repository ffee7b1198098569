/*
 * One leaderboard period: its date range and labels, the current user's own standing in userRank,
 * and the users list; dates stay unparsed Strings.
 */
package com.valnoria.safedrink.model

import com.google.gson.annotations.SerializedName

data class LeaderDataMonth (
    @SerializedName("startDate")      val startDate: String,
    @SerializedName("endDate")        val endDate: String,
    @SerializedName("monthName")      val monthName: String,
    @SerializedName("monthTitle")     val monthTitle: String,
    @SerializedName("userRank")       val userRank: LeaderUserRank,
    @SerializedName("users")          val users: ArrayList<LeaderUsers>
)
