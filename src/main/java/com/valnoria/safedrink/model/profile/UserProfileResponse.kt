/*
 * Holds a user profile parsed from JSON by Gson, binding each property to a JSON key through
 * @SerializedName and parsing two nested objects into OtherInfo and the SelfDismantleData type
 * shared with the OTP-verify response model.
 */
package com.valnoria.safedrink.model.profile

import com.google.gson.annotations.SerializedName
import com.valnoria.safedrink.model.otpVerify.OtpVerifyDataResponse.SelfDismantleData

/**
 * The annotation string, not the Kotlin name, decides which key is read, and matching is
 * case-sensitive: "RTO" and "RTOFeature" are separate keys feeding rto and rtoFeature,
 * "relocation_type" feeds relocationType, and "otherInfo" feeds otherinfo. Renaming a property is
 * therefore harmless, but editing an annotation changes the wire format. The null defaults apply
 * only when this constructor is called from Kotlin code.
 */
data class UserProfileResponse(
    @SerializedName("name")
    val name: String? = null,
        @SerializedName("phoneNumber")
        val phoneNumber: String? = null,

    @SerializedName("email")
    val email: String? = null,

    @SerializedName("address")
    val address: String? = null,

    @SerializedName("leadId")
    val leadId: String,

    @SerializedName("isRelocation")
    val isRelocation: Boolean,

    @SerializedName("isRelocationEkyc")
    val isRelocationEkyc: Boolean,

    @SerializedName("isReInstallReq")
    val isReInstallReq: Boolean,

    @SerializedName("isRequiredIdProof")
    val isRequiredIdProof: Boolean,

    @SerializedName("isRelEkycLater")
    val isRelEkycLater: Boolean,

    @SerializedName("enableRelocation")
    val enableRelocation: Boolean,

    @SerializedName("isShowDocumetScreen")
    val isShowDocumetScreen: Boolean,

    @SerializedName("relocation_type")
    val relocationType: String,

    @SerializedName("otherInfo")
    val otherinfo: OtherInfo? = null,

    @SerializedName("profileUrl")
    val profileUrl: String?,

    @SerializedName("pincode")
    val pincode: String?,

    @SerializedName("alternateOtpVerified")
    val alternateOtpVerified: Boolean,

    @SerializedName("waterReminder")
    val waterReminder: Boolean,

    @SerializedName("isBuyBackApplicable")
    val isBuyBackApplicable: Boolean,

    @SerializedName("isRTOBuyBack")
    val isRTOBuyBack: Boolean,

    @SerializedName("RTOFeature")
    val rtoFeature: Boolean,

    @SerializedName("RTO")
    val rto: Boolean,

    @SerializedName("stcPaymentDate")
    val stcPaymentDate: String,

    @SerializedName("isSTCUser")
    val isSTCUser: Boolean,

    @SerializedName("isSelfDismantleExists")
    val isSelfDismantleExists: Boolean,

    @SerializedName("selfDismantleData")
    val selfDismantleData: SelfDismantleData? = null,

    @SerializedName("street")
    val street: String? = null,

    @SerializedName("area")
    val area: String? = null,

    @SerializedName("house")
    val house: String? = null,

    @SerializedName("landmark")
    val landmark: String? = null
)
