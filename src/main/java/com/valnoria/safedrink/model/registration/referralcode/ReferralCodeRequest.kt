/*
 * Holds the referral code, which Gson maps to and from the JSON key referralCode.
 */
package com.valnoria.safedrink.model.registration.referralcode

import com.google.gson.annotations.SerializedName

data class ReferralCodeRequest(
    @SerializedName("referralCode")
    val referralCode: String? = null,
)
