/*
 * Wraps the leaderboard's months list, one LeaderDataMonth per period.
 */
package com.valnoria.safedrink.model

import com.google.gson.annotations.SerializedName

data class LeaderData (
    @SerializedName("months") val months: ArrayList<LeaderDataMonth>
)
