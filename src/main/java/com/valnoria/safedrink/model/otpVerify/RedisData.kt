/*
 * Gson maps a plan record with a duration and an optional Address onto this Serializable class.
 */
package com.valnoria.safedrink.model.otpVerify

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * duration is the only non-null property and has no default, so callers must pass it. Every other
 * field defaults to null. price and planDpAmount are kept as strings, not numbers. Java
 * serialization succeeds only because the nested Address is also Serializable.
 */
data class RedisData(
    @SerializedName("duration") val duration: Int,
    @SerializedName("address") val address: Address? = null,
    @SerializedName("planDpAmount") val planDpAmount: String? = null,
    @SerializedName("price") val price: String? = null,
    @SerializedName("planStatus") val planStatus: String? = null,
    @SerializedName("planName") val planName: String? = null,
    @SerializedName("planId") val planId: String? = null,
    @SerializedName("planProductType") val planProductType: String? = null,
    @SerializedName("rPlanId") val rPlanId: String? = null,
    ) : Serializable
