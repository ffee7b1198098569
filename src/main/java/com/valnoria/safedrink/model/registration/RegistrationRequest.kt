/*
 * Holds a user's registration details (contact, address parts, device UID, user type, consent
 * flags and referral data) for Gson, with each JSON key fixed by @SerializedName so renaming a
 * property leaves the wire format unchanged.
 */
package com.valnoria.safedrink.model.registration

import com.google.gson.annotations.SerializedName

/**
 * Every field but the last three defaults to null, which default Gson leaves out of the JSON;
 * consent_shipping_services, referralCode and metaParams have no default and cannot be null, so
 * every caller must supply them.
 */
data class RegistrationRequest(
    @SerializedName("phone")
    val phone : String? = null,
    @SerializedName("fullName")
    val fullName:String? = null,
    @SerializedName("pincode")
    val pincode : String? = null,
    @SerializedName("house")
    val house:String? = null,
    @SerializedName("street")
    val street:String? = null,
    @SerializedName("area")
    val area:String? = null,
    @SerializedName("deviceAppUID")
    val deviceAppUID : String? = null,
    @SerializedName("userType")
    val userType: String? = null,
    @SerializedName("consent_market_feedback")
    val consent_market_feedback: String? = null,
    @SerializedName("consent_kyc")
    val consent_kyc: String? = null,
    @SerializedName("consent_customer_experience")
    val consent_customer_experience: String? = null,
    @SerializedName("consent_terms")
    val consent_terms: String? = null,
    @SerializedName("consent_onboarding_customer")
    val consent_onboarding_customer: String? = null,
    @SerializedName("consent_shipping_services")
    val consent_shipping_services: String,
    @SerializedName("referralCode")
    val referralCode: String,
    @SerializedName("metaParams")
    val metaParams:String
)
