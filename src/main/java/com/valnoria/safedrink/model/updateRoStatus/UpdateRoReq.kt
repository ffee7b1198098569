/*
 * Gson-mapped request pairing a device serial number with roData; both default to null.
 */
package com.valnoria.safedrink.model.updateRoStatus

import com.google.gson.annotations.SerializedName

data class UpdateRoReq(
    @SerializedName("deviceSerialNo") val deviceSerialNo: String? = null,
    @SerializedName("roData") val roData: String? = null
)
