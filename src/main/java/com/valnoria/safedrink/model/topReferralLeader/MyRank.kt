/*
 * Gson-mapped pair holding the caller's own referral count and referral amount.
 */
package com.valnoria.safedrink.model.topReferralLeader

import com.google.gson.annotations.SerializedName

data class MyRank(
    @SerializedName("referCount")
    val referCount: Long,
    @SerializedName("referAmount")
    val referAmount: Long
)
