/*
 * One leaderboard list entry: referName, referCount and city, without a rank.
 */
package com.valnoria.safedrink.model

import com.google.gson.annotations.SerializedName

data class LeaderUsers (
    @SerializedName("referName")  val referName: String,
    @SerializedName("referCount") val referCount: Int,
    @SerializedName("city") val city:String
)
