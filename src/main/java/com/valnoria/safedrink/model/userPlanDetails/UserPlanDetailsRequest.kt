/*
 * Request body carrying an optional user id under the JSON key userId.
 */
package com.valnoria.safedrink.model.userPlanDetails

import com.google.gson.annotations.SerializedName

data class UserPlanDetailsRequest(
    @SerializedName("userId")
    val userId: String? = null
)
