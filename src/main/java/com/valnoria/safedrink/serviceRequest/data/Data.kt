/*
 * Holds the troubleshooting items parsed from the JSON key "troubleShootList"; null by default.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("troubleShootList")
    val troubleShootList: List<TroubleShootListItem>? = null
)
