/*
 * Wrapper for the referral-history call: a status flag, a code and a message, with the entries and
 * totals nested in data.
 */
package com.valnoria.safedrink.model.myReferrals

import com.google.gson.annotations.SerializedName

data class MyReferralHistoryResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: DataReferralHistory? = null
)
