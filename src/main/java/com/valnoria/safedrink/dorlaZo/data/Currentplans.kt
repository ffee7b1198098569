/*
 * Holds one current plan read from JSON by Gson, which fills each property from the key in its
 * SerializedName annotation. Amounts, liters, rates and dates are strings, so any arithmetic or
 * date handling must parse them first.
 */
package com.valnoria.safedrink.dorlaZo.data

import com.google.gson.annotations.SerializedName

/**
 * Every property except isRTOEnabled and rtoPrice is nullable with a null default, so callers must
 * handle absent keys; those two have no default and must be passed when building the class in
 * Kotlin.
 */
data class Currentplans(

    @field:SerializedName("amount")
    val amount: String? = null,

    @field:SerializedName("liters")
    val liters: String? = null,

    @field:SerializedName("price")
    val price: List<PriceItem?>? = null,

    @field:SerializedName("billingEndDate")
    val billingEndDate: String? = null,

    @field:SerializedName("rateperliter")
    val rateperliter: String? = null,

    @field:SerializedName("active")
    val active: Boolean? = null,

    @field:SerializedName("planName")
    val planName: String? = null,

    @field:SerializedName("planId")
    val planId: String? = null,

    @field:SerializedName("id")
    val id: String? = null,

    @field:SerializedName("validity")
    val validity: String? = null,

    @field:SerializedName("totalWaterConsumption")
    val totalWaterConsumption: String? = null,

    @field:SerializedName("remainWater")
    val remainWater: String? = null,

    @field:SerializedName("pricePerMonth")
    val pricePerMonth: String? = null,

    @field:SerializedName("popular")
    val popular: String? = null,

    @field:SerializedName("duration")
    val duration: String? = null,

    @field:SerializedName("normalMapId")
    val normalMapId: String? = null,

    @field:SerializedName("isRTOEnabled")
    val isRTOEnabled: Boolean,

    @field:SerializedName("rtoPrice")
    val rtoPrice: Int

)
