/*
 * One entry in the referral history, with its dates and amount kept as strings.
 */
package com.valnoria.safedrink.model.myReferrals

import com.google.gson.annotations.SerializedName

/**
 * Several properties differ from their JSON keys (username, referDate, referAmount); the three
 * nullable Boolean flags distinguish false from absent.
 */
data class ReferralHistoryList(
    @SerializedName("username")
    val userName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("referDate")
    val referralDate: String? = null,
    @SerializedName("earnedDate")
    val earnedDate: String? = null,
    @SerializedName("referAmount")
    val referralAmount: String? = null,
    @SerializedName("acceptedInvite")
    val acceptedInvite: Boolean? = null,
    @SerializedName("signUp")
    val signUp: Boolean? = null,
    @SerializedName("roInstalled")
    val roInstalled: Boolean? = null
)
