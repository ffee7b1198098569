package com.valnoria.safedrink.serviceRequest.data

import r8.c_2


/**
 * Every field is nullable with a null default, so any absent value reads as null.
 */
data class ReferralDataListReferral(
    @c_2("id")
    val id: String? =null,
    @c_2("customer_name")
    val customer_name: String? =null,
    @c_2("email_id")
    val email_id: String? =null,
    @c_2("phone_no")
    val phone_no: String? =null
)
