package com.valnoria.safedrink.model.profile

import com.google.gson.annotations.SerializedName

/**
 * Body of users/saveUserData; callers pass the six values positionally in this order.
 */
data class EditProfileRequest(
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("dob")
    val dob: String? = null,
    @SerializedName("occupation")
    val occupation: String? = null,
    @SerializedName("houseType")
    val houseType: String? = null,
    @SerializedName("familyMembers")
    val familyMembers: String? = null,
    @SerializedName("alternateNumber")
    val alternateNumber: String? = null
)
