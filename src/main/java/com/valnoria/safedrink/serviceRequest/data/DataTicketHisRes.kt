/*
 * Gson-mapped record of one service ticket; SerializedName binds each JSON key, so a property name
 * can differ from its key, as happyCode does from happy_code.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName

/**
 * Text fields default to null, but tatFeedback and isShowRateUs have no default, so Kotlin callers
 * must pass both.
 */
data class DataTicketHisRes(
    @SerializedName("ticketId")
    val ticketId: String? = null,
    @SerializedName("createdDate")
    val createdDate: String? = null,
    @SerializedName("problem")
    val problem: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("contactPerson")
    val contactPerson: String? = null,
    @SerializedName("resolvedOn")
    val resolvedOn: String? = null,
    @SerializedName("rating")
    val rating: String? = null,
    @SerializedName("Remark")
    val Remark: String? = null,
    @SerializedName("tatFeedback")
    val tatFeedback: Boolean,
    @SerializedName("isShowRateUs")
    val isShowRateUs: Boolean,
    @SerializedName("happy_code")
    val happyCode: String? = null,
    @SerializedName("contactNumber")
    val contactNumber: String? = null,
    @SerializedName("relatedProblem")
    val relatedProblem: String? = null
)
