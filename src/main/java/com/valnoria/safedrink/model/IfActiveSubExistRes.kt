/*
 * Maps the JSON reply to an active-subscription check: a status, code and message envelope plus a
 * nullable Data block with the subscription's details, which callers must null-check first.
 */
package com.valnoria.safedrink.model

import com.google.gson.annotations.SerializedName

data class IfActiveSubExistRes(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: Data?
) {
    /**
     * Every field is a nullable String, paidCount and amount included, so any numeric use needs
     * parsing.
     */
    data class Data(
        @SerializedName("subId")
        val subId: String?,

        @SerializedName("status")
        val status: String?,

        @SerializedName("planName")
        val planName: String?,

        @SerializedName("subStartDate")
        val subStartDate: String?,

        @SerializedName("subEndDate")
        val subEndDate: String?,

        @SerializedName("paidCount")
        val paidCount: String?,

        @SerializedName("amount")
        val amount: String?,

        @SerializedName("frequency")
        val frequency: String?,

        @SerializedName("debitOn")
        val debitOn: String?
    )
}
