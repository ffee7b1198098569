package com.valnoria.safedrink.model.profile

import r8.c_2

/**
 * Fields without defaults (leadId, relocationType, stcPaymentDate, every Boolean, and the nullable
 * profileUrl and pincode) must be passed on each construction; the rest default to null.
 * Annotation strings differ from property names for relocationType and otherinfo, so renaming a
 * property leaves its annotation string unchanged. equals and copy cover every field.
 */
data class UserProfileResponse(
    @c_2("name")
    val name: String? = null,
        @c_2("phoneNumber")
        val phoneNumber: String? = null,

    @c_2("email")
    val email: String? = null,

    @c_2("address")
    val address: String? = null,

    @c_2("leadId")
    val leadId: String,

    @c_2("isRelocation")
    val isRelocation: Boolean,

    @c_2("isRelocationEkyc")
    val isRelocationEkyc: Boolean,

    @c_2("isReInstallReq")
    val isReInstallReq: Boolean,

    @c_2("isRequiredIdProof")
    val isRequiredIdProof: Boolean,

    @c_2("isRelEkycLater")
    val isRelEkycLater: Boolean,

    @c_2("enableRelocation")
    val enableRelocation: Boolean,

    @c_2("isShowDocumetScreen")
    val isShowDocumetScreen: Boolean,

    @c_2("relocation_type")
    val relocationType: String,

    @c_2("otherInfo")
    val otherinfo: OtherInfo? = null,

    @c_2("profileUrl")
    val profileUrl: String?,

    @c_2("pincode")
    val pincode: String?,

    @c_2("alternateOtpVerified")
    val alternateOtpVerified: Boolean,

    @c_2("waterReminder")
    val waterReminder: Boolean,

    @c_2("isBuyBackApplicable")
    val isBuyBackApplicable: Boolean,

    @c_2("isRTOBuyBack")
    val isRTOBuyBack: Boolean,

    @c_2("RTOFeature")
    val RTOFeature: Boolean,

    @c_2("RTO")
    val RTO: Boolean,

    @c_2("stcPaymentDate")
    val stcPaymentDate: String,

    @c_2("isSTCUser")
    val isSTCUser: Boolean,

    @c_2("isSelfDismantleExists")
    val isSelfDismantleExists: Boolean,

    @c_2("selfDismantleData")
    val selfDismantleData: SelfDismantleData? = null,

    @c_2("street")
    val street: String? = null,

    @c_2("area")
    val area: String? = null,

    @c_2("house")
    val house: String? = null,

    @c_2("landmark")
    val landmark: String? = null
)
