/*
 * Gson model for one dated entry that pairs a millilitre amount with the total sipped, held as a
 * Double.
 */
package com.valnoria.safedrink.model.sipSmart

import com.google.gson.annotations.SerializedName

data class DataWRByMonRes(

    @SerializedName("date")
    val date: String? = null,

    @SerializedName("litreML")
    val litreML: Int,

    @SerializedName("totalSippedML")
    val totalSippedML: Double
)
