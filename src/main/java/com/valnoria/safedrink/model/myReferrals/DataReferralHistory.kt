package com.valnoria.safedrink.model.myReferrals

import r8.c_2

/**
 * Totals are held as strings, so parse them before doing arithmetic.
 */
data class DataReferralHistory(
    @c_2("referralHistory")
    val referralHistoryList : List<ReferralHistoryList>? = null,
    @c_2("totalReferrals")
    val totalReferrals: String? = null,
    @c_2("totalAmountEarned")
    val totalAmountEarned: String? = null
)
