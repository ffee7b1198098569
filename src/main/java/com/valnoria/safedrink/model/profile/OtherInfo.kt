package com.valnoria.safedrink.model.profile

import com.google.gson.annotations.SerializedName

/**
 * The optional details of UserProfileResponse.otherinfo; alternatePhNo is empty when none is set.
 */
data class OtherInfo(
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("dob")
    val dob: String? = null,
    @SerializedName("occupation")
    val occupation: String? = null,
    @SerializedName("familyMember")
    val familyMember: String? = null,
    @SerializedName("houseType")
    val houseType: String? = null,
    @SerializedName("alternatePhNo")
    val alternatePhNo: String = ""
)
