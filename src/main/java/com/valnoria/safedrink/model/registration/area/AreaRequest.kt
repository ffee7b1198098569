/*
 * Gson-mapped request holding a single optional pincode string.
 */
package com.valnoria.safedrink.model.registration.area

import com.google.gson.annotations.SerializedName

data class AreaRequest(
    @SerializedName("pincode") val pincode: String? = null
)
