package com.valnoria.safedrink.serviceRequest.data

import r8.c_2

/**
 * tatFeedback and isShowRateUs have no defaults, so every construction must pass them; all other
 * fields are nullable and default to null.
 */
data class DataTicketHisRes(
    @c_2("ticketId")
    val ticketId: String? = null,
    @c_2("createdDate")
    val createdDate: String? = null,
    @c_2("problem")
    val problem: String? = null,
    @c_2("status")
    val status: String? = null,
    @c_2("contactPerson")
    val contactPerson: String? = null,
    @c_2("resolvedOn")
    val resolvedOn: String? = null,
    @c_2("rating")
    val rating: String? = null,
    @c_2("Remark")
    val Remark: String? = null,
    @c_2("tatFeedback")
    val tatFeedback: Boolean,
    @c_2("isShowRateUs")
    val isShowRateUs: Boolean,
    @c_2("happy_code")
    val happyCode: String? = null,
    @c_2("contactNumber")
    val contactNumber: String? = null,
    @c_2("relatedProblem")
    val relatedProblem: String? = null
)
