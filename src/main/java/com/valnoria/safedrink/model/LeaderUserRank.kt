/*
 * The user's own leaderboard entry; unlike LeaderUsers, it also carries the numeric rank.
 */
package com.valnoria.safedrink.model

import com.google.gson.annotations.SerializedName

data class LeaderUserRank (
    @SerializedName("referName")  val referName: String,
    @SerializedName("referCount") val referCount: Int,
    @SerializedName("rank")       val rank: Int,
    @SerializedName("city")       val city:String
)
