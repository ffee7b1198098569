/*
 * Carries a single nullable user id under the JSON key userId.
 */
package com.valnoria.safedrink.model.rechargeHistory

import com.google.gson.annotations.SerializedName

data class RechargeHistoryRequest(
    @SerializedName("userId") val userId: String? = null
)
