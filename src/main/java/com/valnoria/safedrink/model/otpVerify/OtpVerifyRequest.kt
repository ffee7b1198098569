/*
 * Gson maps the fields of an OTP verification request to JSON under the annotated keys.
 */
package com.valnoria.safedrink.model.otpVerify

import com.google.gson.annotations.SerializedName

/**
 * The deviceID property uses the JSON key deviceAppUID. Every field defaults to null.
 */
data class OtpVerifyRequest(
    @SerializedName("deviceAppUID") val deviceID: String? = null,
    @SerializedName("mobile") val mobile: String? = null,
    @SerializedName("otp") val otp: String? = null,
    @SerializedName("utmSource") val utmSource: String? = null,
    @SerializedName("utmMedium") val utmMedium: String? = null,
    @SerializedName("utmCampaign") val utmCampaign: String? = null
)
