/*
 * Gson model for one referral entry; every field is nullable and defaults to null, so any key
 * missing from the JSON stays null.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName


data class ReferralDataListReferral(
    @SerializedName("id")
    val id: String? =null,
    @SerializedName("customer_name")
    val customer_name: String? =null,
    @SerializedName("email_id")
    val email_id: String? =null,
    @SerializedName("phone_no")
    val phone_no: String? =null
)
