/*
 * Payload of the referral-history response: the list of referral entries plus the referral count
 * and amount earned, both kept as strings.
 */
package com.valnoria.safedrink.model.myReferrals

import com.google.gson.annotations.SerializedName

data class DataReferralHistory(
    @SerializedName("referralHistory")
    val referralHistoryList : List<ReferralHistoryList>? = null,
    @SerializedName("totalReferrals")
    val totalReferrals: String? = null,
    @SerializedName("totalAmountEarned")
    val totalAmountEarned: String? = null
)
