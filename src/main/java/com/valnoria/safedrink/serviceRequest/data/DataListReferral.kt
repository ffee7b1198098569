/*
 * Holds referral entries parsed from the JSON key "referrals"; null by default when not set.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class DataListReferral(
    @SerializedName("referrals")
    val referrals: ArrayList<ReferralDataListReferral>? = null
)
