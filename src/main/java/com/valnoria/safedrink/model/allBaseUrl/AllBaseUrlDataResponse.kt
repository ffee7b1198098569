/*
 * Holds a set of optional link strings, two feature flags and a call value read from JSON by Gson.
 * Since every parameter has a default, Kotlin adds a no-argument constructor, so keys absent from
 * the JSON leave fields null or false.
 */
package com.valnoria.safedrink.model.allBaseUrl

import com.google.gson.annotations.SerializedName

data class AllBaseUrlDataResponse(
    @SerializedName("wassURL")
    val wassURL: String? = null,
    @SerializedName("humsarURL")
    val humsarURL: String? = null,
    @SerializedName("SAPURL")
    val SAPURL: String? = null,
    @SerializedName("LPSCDN")
    val LPSCDN: String? = null,
    @SerializedName("termsAndConditions")
    val termsAndConditions: String? = null,
    @SerializedName("faqs")
    val faqs: String? = null,
    @SerializedName("privacyPolicy")
    val privacyPolicy: String? = null,
    @SerializedName("whatsappLink")
    val whatsappLink: String? = null,
    @SerializedName("uploadEkycYTlink")
    val uploadEkycYTlink: String? = null,
    @SerializedName("selfDismantleLink")
    val selfDismantleLink: String? = null,
    @SerializedName("enableCommercial")
    val enableCommercial: Boolean = false,
    @SerializedName("enableIntercom")
    val enableIntercom: Boolean = false,
    @SerializedName("callusValue")
    val callusValue: String? = null
)
