package com.valnoria.safedrink.serviceRequest.data

import java.io.Serializable

import r8.c_2

//Service Problem Response

data class ServiceProblemResponse(
    @c_2("status")
    val status: Boolean,
    @c_2("statusCode")
    val statusCode: Int,
    @c_2("message")
    val message: String? = null,
    @c_2("data")
    val data: DataProblemList?
) : Serializable {
    /**
     * Hashes message alone, which stays consistent with the generated equals over all fields. A
     * null or empty message gives 0.
     */
    override fun hashCode(): Int {
        return if (!message.isNullOrEmpty())
            message.hashCode()
        else
            0
    }
}
