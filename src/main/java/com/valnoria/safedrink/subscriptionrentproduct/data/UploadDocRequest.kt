/*
 * Carries a user's document upload: two proof-type strings, front and back files for ID and
 * address, an installation-address flag, and GST number and business types.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * Unlike UploadB2bDocRequest, each Gson key matches its property name. All ten parameters are
 * nullable with no defaults, so every one must be supplied, even as null.
 */
data class UploadDocRequest(
    @SerializedName("proofType_address")
    @Expose
    val proofType_address: String?,
    @SerializedName("proofType_id")
    @Expose
    val proofType_id: String?,
    @SerializedName("isInstallationAddress")
    @Expose
    val isInstallationAddress: Boolean?,
    @SerializedName("front_address")
    @Expose
    val front_address: File?,
    @SerializedName("back_address")
    @Expose
    val back_address: File?,
    @SerializedName("front_id")
    @Expose
    val front_id: File?,
    @SerializedName("back_id")
    @Expose
    val back_id: File?,
    @SerializedName("userId")
    @Expose
    val userId: String?,
    @SerializedName("gstNo")
    @Expose
    val gstNo: String?,
    @SerializedName("businessTypes")
    @Expose
    val businessTypes: String?,
)
