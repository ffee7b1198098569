/*
 * Gson-mapped request body holding one optional device identifier, key deviceId.
 */
package com.valnoria.safedrink.model.updateDeviceId

import com.google.gson.annotations.SerializedName

data class UpdateDeviceIdRequest(
    @SerializedName("deviceId") val deviceId: String? = null
)
