package com.valnoria.safedrink.model.registration

import com.google.gson.annotations.SerializedName

/**
 * Body of users/registerWOemail. RegistrationFragment passes all nineteen values positionally in
 * this order; deviceToken may be null. The last three are the consents, sent as "1".
 * (RegistrationRequest is the other, newer body with consents under their own names.)
 */
data class RegistrationReq(
    @SerializedName("deviceAddress")
    val deviceAddress: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("pincode")
    val pinCode: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("deviceToken")
    val deviceToken: String? = null,
    @SerializedName("referralCode")
    val referralCode: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("area")
    val area: String? = null,
    @SerializedName("platform")
    val platform: String? = null,
    @SerializedName("userType")
    val type: String? = null,
    @SerializedName("applianceType")
    val applianceType: String? = null,
    @SerializedName("frColor")
    val frColor: String? = null,
    @SerializedName("modelNumber")
    val modelNumber: String? = null,
    @SerializedName("consent_terms")
    val consentTerms: String? = null,
    @SerializedName("consent_kyc")
    val consentKyc: String? = null,
    @SerializedName("consent_market_feedback")
    val consentMarketFeedback: String? = null
)
