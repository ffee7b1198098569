package com.valnoria.safedrink.model.dashboard

import json.JsonName

/**
 * Holds a single device object, not a list. Only message may be null.
 */
data class GetDevicesByUserRes (
    @JsonName("status") val status:Boolean,
    @JsonName("statusCode") val statusCode:Int,
    @JsonName("message") val message:String?=null,
    @JsonName("data") val data: DataGetDevicesByUserRes
)
