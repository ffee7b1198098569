/*
 * Holds a holiday plan read from JSON by Gson, with each property filled from the key in its
 * SerializedName annotation; every property is nullable and defaults to null, so a missing key
 * leaves null.
 */
package com.valnoria.safedrink.dorlaZo.data

import com.google.gson.annotations.SerializedName

/**
 * The id property reads the key _id, and active is a String here rather than a Boolean; productId
 * and content are untyped lists, so their elements need casting before use.
 */
data class HolidayPlan(

    @field:SerializedName("amount")
    val amount: String? = null,

    @field:SerializedName("planType")
    val planType: String? = null,

    @field:SerializedName("productId")
    val productId: List<Any?>? = null,

    @field:SerializedName("liters")
    val liters: String? = null,

    @field:SerializedName("rateperliter")
    val rateperliter: String? = null,

    @field:SerializedName("planName")
    val planName: String? = null,

    @field:SerializedName("discountAmount")
    val discountAmount: String? = null,

    @field:SerializedName("active")
    val active: String? = null,

    @field:SerializedName("content")
    val content: List<Any?>? = null,

    @field:SerializedName("price")
    val price: List<PriceItem?>? = null,

    @field:SerializedName("planId")
    val planId: String? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("validity")
    val validity: String? = null,

    @field:SerializedName("productType")
    val productType: String? = null,

    @field:SerializedName("status")
    val status: String? = null,

    @field:SerializedName("rPlanId")
    val rPlanId: String? = null
)
