/*
 * One leaderboard entry with a display name, referral count and amount, rank position and profile
 * URL; the name and URL may be null.
 */
package com.valnoria.safedrink.model.topReferralLeader

import com.google.gson.annotations.SerializedName

data class TopThreeRank(
    @SerializedName("referName")
    val referName: String? = null,
    @SerializedName("referCount")
    val referCount: Long,
    @SerializedName("referRank")
    val referRank: Int,
    @SerializedName("referAmount")
    val referAmount: Long,
    @SerializedName("profileUrl")
    val profileUrl:String?,
)
