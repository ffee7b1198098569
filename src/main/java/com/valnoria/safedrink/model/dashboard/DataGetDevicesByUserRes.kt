package com.valnoria.safedrink.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * Only serialNo is mutable, so it can be changed after parsing. The JSON key "lastSync" fills
 * lastSyncDate. Version fields stay strings, and the two check flags are non-nullable with no
 * default.
 */
data class DataGetDevicesByUserRes(
    @SerializedName("SerialNo")
    var serialNo: String?,
    @SerializedName("ImeiNo")
    val imeiNo: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("productType")
    val productType: String?,
    @SerializedName("connectivity")
    val connectivity: String?,
    @SerializedName("lastSync")
    val lastSyncDate: String?,
    @SerializedName("currentHardwareVersion")
    val currentHardwareVersion: String?,
    @SerializedName("currentSoftwareVersion")
    val currentSoftwareVersion: String?,
    @SerializedName("latestHardwareVersion")
    val latestHardwareVersion: String?,
    @SerializedName("latestSoftwareVersion")
    val latestSoftwareVersion: String?,
    @SerializedName("warmWater")
    val warmWater: String?,
    @SerializedName("hotWater")
    val hotWater: String?,
    @SerializedName("productImage")
    val productImage: String?,
    @SerializedName("checkDeveloperMode")
    val checkDeveloperMode: Boolean,
    @SerializedName("checkRooted")
    val checkRooted: Boolean,
    @SerializedName("isDefault")
    val isDefault: Boolean? = null
)
