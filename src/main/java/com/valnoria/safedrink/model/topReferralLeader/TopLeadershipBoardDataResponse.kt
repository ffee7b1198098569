/*
 * Leaderboard payload holding the caller's own rank and the top-three list, each null when absent.
 */
package com.valnoria.safedrink.model.topReferralLeader

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class TopLeadershipBoardDataResponse(
    @SerializedName("myRank")
    val myRank: MyRank? = null,
    @SerializedName("topThreeRank")
    val topThreeRank: ArrayList<TopThreeRank>?=null)
