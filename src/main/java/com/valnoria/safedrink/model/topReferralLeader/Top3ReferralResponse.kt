/*
 * Gson-mapped reply envelope with a status flag, a status code, an optional message and optional
 * leaderboard data.
 */
package com.valnoria.safedrink.model.topReferralLeader

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Top3ReferralResponse(
    @SerializedName("status") val status: Boolean,
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: TopLeadershipBoardDataResponse? = null,
) : Serializable {
    /**
     * The hash uses only message and gives 0 when it is null or empty, while the generated equals
     * still compares all four fields.
     */
    override fun hashCode(): Int {
        return if (!message.isNullOrEmpty()) message.hashCode() else 0
    }
}
