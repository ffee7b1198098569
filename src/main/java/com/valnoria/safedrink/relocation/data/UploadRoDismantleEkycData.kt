/*
 * Holds one ro dismantle upload as an immutable value: image files for the top, front, left and
 * right views, the power adapter, and a user id.
 */
package com.valnoria.safedrink.relocation.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * All fields are nullable, and each Gson key equals its property name.
 */
data class UploadRoDismantleEkycData(
    @SerializedName("ro_top")
    @Expose
    val ro_top: File?,
    @SerializedName("ro_front")
    @Expose
    val ro_front: File?,
    @SerializedName("ro_left")
    @Expose
    val ro_left: File?,
    @SerializedName("ro_right")
    @Expose
    val ro_right: File?,
    @SerializedName("power_adapter")
    @Expose
    val power_adapter: File?,
    @SerializedName("userId")
    @Expose
    val userId: String?,
)
