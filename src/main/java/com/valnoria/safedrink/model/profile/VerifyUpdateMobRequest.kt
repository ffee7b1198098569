/*
 * Gson-mapped envelope of a status flag, status code, message and nested payload; every field is
 * nullable.
 */
package com.valnoria.safedrink.model.profile

import com.google.gson.annotations.SerializedName

data class VerifyUpdateMobRequest(
    @SerializedName("data") val data: Data? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("status") val status: Boolean? = null,
    @SerializedName("statusCode") val statusCode: Int? = null
) {
    /**
     * Payload under the data key, holding mobile and token strings.
     */
    data class Data(
        @SerializedName("mobile") val mobile: String? = null,
        @SerializedName("token") val token: String? = null
    )
}
