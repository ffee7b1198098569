/*
 * Request body that sends a user's old and new details side by side, with an identicalCheck flag,
 * under the JSON keys shown.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class UpdateAndRetryReq(
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("oldDetails")
    val oldDetails: DetailsReq? = null,
    @SerializedName("newDetails")
    val newDetails: DetailsReq? = null,

    @SerializedName("identicalCheck")
    val identicalCheck: Boolean? = null
)
