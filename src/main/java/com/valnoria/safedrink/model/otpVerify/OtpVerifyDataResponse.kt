/*
 * Gson reads a JSON reply into these types, mapping each key named in @SerializedName to its
 * property, so a property name may differ from the key it reads, as firstname does from
 * "firstName". The outer object holds a token, user identity fields, many Boolean flags and two
 * optional nested objects. Each type is Serializable, so the whole reply can be written out with
 * Java serialization; a nested type that was not Serializable would make writing its parent throw
 * NotSerializableException.
 */
package com.valnoria.safedrink.model.otpVerify

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Several Boolean parameters have no default, so Kotlin emits no no-argument constructor, and Gson
 * builds the object without running the constructor. Kotlin defaults such as checkDeveloperMode =
 * false are therefore not applied, and a key missing from the JSON leaves a Boolean false and a
 * reference null.
 */
data class OtpVerifyDataResponse(
    @SerializedName("token") val token: String? = null,
    @SerializedName("isUserAlreadyExist") val isUserAlreadyExist: Boolean,
    @SerializedName("ifUserPlanExist") val ifUserPlanExist: Boolean,
    @SerializedName("ifEkycDone") val ifEkycDone: Boolean,
    @SerializedName("ifRoInstalled") val ifRoInstalled: Boolean,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("isRelocationEkyc") val isRelocationEkyc: Boolean,
    @SerializedName("userEmail") val userEmail: String? = null,
    @SerializedName("firstName") val firstname: String? = null,
    @SerializedName("lastName") val lastname: String? = null,
    @SerializedName("isRelocation") val isRelocation: Boolean,
    @SerializedName("isCancelSubscription") val isCancelSubscription: Boolean,
    @SerializedName("stoppedService") val stoppedService: Boolean,
    @SerializedName("isB2bUser") val isB2bUser: Boolean,
    @SerializedName("isSTCUser") val isSTCUser: Boolean,
    @SerializedName("planData") val planData: PlanData? = null,
    @SerializedName("redisData") val redisData: RedisData? = null,
    @SerializedName("ifPaymentDone") val ifPaymentDone: Boolean,
    @SerializedName("userType") val userType: String? = null,
    @SerializedName("userSurvey") val userSurvey: Boolean,
    @SerializedName("emailVerification") val emailVerification: Boolean,
    @SerializedName("show_coupon") val showFirstTimeCoupon: Boolean,
    @SerializedName("isBuyBackApplicable") val isBuyBackApplicable: Boolean,
    @SerializedName("RTOFeature") val RTOFeature: Boolean,
    @SerializedName("RTO") val RTO: Boolean,
    @SerializedName("amoga") val amoga: Boolean,
    @SerializedName("metaUser") val metaUser: Boolean,
    @SerializedName("isSelfDismantleExists") val isSelfDismantleExists: Boolean,
    @SerializedName("selfDismantleData") val selfDismantleData: SelfDismantleData? = null,
    @SerializedName("isB2bKycRequired") val isB2bKycRequired: Boolean,
    @SerializedName("checkDeveloperMode") val checkDeveloperMode: Boolean = false,
    @SerializedName("checkRooted") val checkRooted: Boolean = false
) : Serializable {
    // Every parameter has a default, so Kotlin also emits a no-argument constructor for Gson to
    // call. The key "user_adddress" is matched letter for letter against the JSON.
    data class PlanData(
        @SerializedName("planDuration") val planDuration: Int? = null,
        @SerializedName("user_adddress") val userAddress: UserAddress? = null,
        @SerializedName("planName") val planName: String? = null,
        @SerializedName("planId") val planId: String? = null,
        @SerializedName("city_id") val cityId: String? = null
    ) : Serializable {
        /**
         * Filled only when the JSON has a "user_adddress" object; otherwise userAddress stays
         * null.
         */
        data class UserAddress(
            @SerializedName("area") val area: String? = null,
            @SerializedName("pincode") val pincode: String? = null,
            @SerializedName("address") val address: String? = null,
            @SerializedName("city") val city: String? = null,
            @SerializedName("state") val state: String? = null
        ) : Serializable
    }

    // Read only when the reply holds a "selfDismantleData" object; otherwise the parent's property
    // stays null.
    data class SelfDismantleData(
        @SerializedName("userId") val userId: String,
        @SerializedName("type") val type: String,
        @SerializedName("status") val status: String
    ) : Serializable
}
