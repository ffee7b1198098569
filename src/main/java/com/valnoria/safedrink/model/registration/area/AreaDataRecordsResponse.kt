/*
 * Holds one area row parsed by Gson from JSON keys such as c_id and hub_code, and is Serializable;
 * its custom hash mixes only a subset of the fields.
 */
package com.valnoria.safedrink.model.registration.area

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class AreaDataRecordsResponse (
    @SerializedName("c_id") val areaId: String? = null,
    @SerializedName("area") val area: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("district") val district: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("hub_code") val hubCode: String? = null,
    @SerializedName("city_id") val cityId: String? = null,
) : Serializable{
    // Only non-empty values of these fields contribute to the hash
    override fun hashCode(): Int {
        var result  = 0
        // district and cityId never enter the hash, and a null or empty field skips its step, so a
        // record with only city set hashes to exactly city.hashCode().
        if (!areaId.isNullOrEmpty()) result = 31 * result + areaId.hashCode()
        if (!area.isNullOrEmpty()) result = 31 * result + area.hashCode()
        if (!city.isNullOrEmpty()) result = 31 * result + city.hashCode()
        if (!state.isNullOrEmpty()) result = 31 * result + state.hashCode()
        if (!hubCode.isNullOrEmpty()) result = 31 * result + hubCode.hashCode()
        return result
    }
}
