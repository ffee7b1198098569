package com.valnoria.safedrink.model.dashboard

import json.JsonName

/**
 * Only SerialNo is mutable, so it can be changed after parsing. The JSON key "lastSync" fills
 * lastSyncDate. Version fields stay strings, and the two check flags are non-nullable with no
 * default.
 */
data class DataGetDevicesByUserRes(
    @JsonName("SerialNo")
    var SerialNo: String?,
    @JsonName("ImeiNo")
    val ImeiNo: String?,
    @JsonName("name")
    val name: String?,
    @JsonName("productType")
    val productType: String?,
    @JsonName("connectivity")
    val connectivity: String?,
    @JsonName("lastSync")
    val lastSyncDate: String?,
    @JsonName("currentHardwareVersion")
    val currentHardwareVersion: String?,
    @JsonName("currentSoftwareVersion")
    val currentSoftwareVersion: String?,
    @JsonName("latestHardwareVersion")
    val latestHardwareVersion: String?,
    @JsonName("latestSoftwareVersion")
    val latestSoftwareVersion: String?,
    @JsonName("warmWater")
    val warmWater: String?,
    @JsonName("hotWater")
    val hotWater: String?,
    @JsonName("productImage")
    val productImage: String?,
    @JsonName("checkDeveloperMode")
    val checkDeveloperMode: Boolean,
    @JsonName("checkRooted")
    val checkRooted: Boolean
)
