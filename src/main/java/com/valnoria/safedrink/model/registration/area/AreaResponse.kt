package com.valnoria.safedrink.model.registration.area

import java.io.Serializable
import r8.c_2

data class AreaResponse (
    @c_2("status") val status: Boolean,
    @c_2("statusCode") val statusCode: Int,
    @c_2("message") val message: String? = null,
    @c_2("data") val data: AreaDetailsResponse? = null,
) : Serializable{
    // Only a non-empty message contributes to the hash
    override fun hashCode(): Int {
        // status, statusCode and data never affect the hash. A null or empty message hashes to 0.
        var result  = 0
        if (!message.isNullOrEmpty()) result = 31 * result + message.hashCode()
        return result
    }
}
