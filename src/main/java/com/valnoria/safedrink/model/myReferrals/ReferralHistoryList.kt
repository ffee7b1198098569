package com.valnoria.safedrink.model.myReferrals

import r8.c_2

/**
 * Keys differ from property names: "username" maps to userName, "referDate" to referralDate, and
 * "referAmount" to referralAmount.
 */
data class ReferralHistoryList(
    @c_2("username")
    val userName: String? = null,
    @c_2("lastName")
    val lastName: String? = null,
    @c_2("referDate")
    val referralDate: String? = null,
    @c_2("earnedDate")
    val earnedDate: String? = null,
    @c_2("referAmount")
    val referralAmount: String? = null,
    @c_2("acceptedInvite")
    val acceptedInvite: Boolean? = null,
    @c_2("signUp")
    val signUp: Boolean? = null,
    @c_2("roInstalled")
    val roInstalled: Boolean? = null
)
