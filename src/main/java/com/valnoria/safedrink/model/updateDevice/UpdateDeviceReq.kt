/*
 * Request body with the Wi-Fi and BLE configured states, each serialized as a string.
 */
package com.valnoria.safedrink.model.updateDevice

import com.google.gson.annotations.SerializedName

data class UpdateDeviceReq(
    @SerializedName("wifiConfigured")
    val wifiConfigured:String,
    @SerializedName("bleConfigured")
    val bleConfigured:String
)
