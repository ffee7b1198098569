/*
 * Gson maps an address JSON object, whose fields are all optional strings, onto this class.
 */
package com.valnoria.safedrink.model.otpVerify

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A missing key reads as null. Some JSON keys differ from the property names: Ekyc, hub_code and
 * city_id. It is Serializable so that RedisData, which nests it, can be Java-serialized.
 */
data class Address(
    @SerializedName("area") val area: String? = null,
    @SerializedName("hub_code") val hubCode: String? = null,
    @SerializedName("Ekyc") val ekyc: String? = null,
    @SerializedName("pincode") val pincode: String? = null,
    @SerializedName("addressUpdatedDate") val addressUpdatedDate: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("city_id") val cityId: String? = null
) : Serializable
