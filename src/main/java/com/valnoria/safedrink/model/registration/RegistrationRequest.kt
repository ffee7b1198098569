package com.valnoria.safedrink.model.registration

import json.SerializedKey

/**
 * The first thirteen fields default to null and may be left out; consent_shipping_services,
 * referralCode and metaParams have no default, so every caller must pass them. Consent values are
 * sent as strings, not booleans.
 */
data class RegistrationRequest(
    @SerializedKey("phone")
    val phone : String? = null,
    @SerializedKey("fullName")
    val fullName:String? = null,
    @SerializedKey("pincode")
    val pincode : String? = null,
    @SerializedKey("house")
    val house:String? = null,
    @SerializedKey("street")
    val street:String? = null,
    @SerializedKey("area")
    val area:String? = null,
    @SerializedKey("deviceAppUID")
    val deviceAppUID : String? = null,
    @SerializedKey("userType")
    val userType: String? = null,
    @SerializedKey("consent_market_feedback")
    val consent_market_feedback: String? = null,
    @SerializedKey("consent_kyc")
    val consent_kyc: String? = null,
    @SerializedKey("consent_customer_experience")
    val consent_customer_experience: String? = null,
    @SerializedKey("consent_terms")
    val consent_terms: String? = null,
    @SerializedKey("consent_onboarding_customer")
    val consent_onboarding_customer: String? = null,
    @SerializedKey("consent_shipping_services")
    val consent_shipping_services: String,
    @SerializedKey("referralCode")
    val referralCode: String,
    @SerializedKey("metaParams")
    val metaParams:String
)
