/*
 * Request body of optional profile fields, serialized by Gson under the annotated keys. Every
 * property is a mutable String that defaults to null, so callers can set fields after
 * construction.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class CompleteProfileRequest(
    @field:SerializedName("gender") var gender: String? = null,
    @field:SerializedName("dob") var dob: String? = null,
    @field:SerializedName("occupation") var occupation: String? = null,
    @field:SerializedName("houseType") var houseType: String? = null,
    @field:SerializedName("familyMember") var familyMember: String? = null,
    @field:SerializedName("alternatePhNo") var alternatePhNo: String? = null
)
