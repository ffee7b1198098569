package com.valnoria.safedrink.serviceRequest.data

import r8.c_2


/**
 * Each level is sent as a name/value pair, and any of them may be left null. appointment_date is a
 * plain String with no format checked here.
 */
data class ServiceIssueReq(
    @c_2("userId")
    val userId: String? =null,
    @c_2("problem_name")
    val problem_name: String? =null,
    @c_2("problem_value")
    val problem_value: String? =null,
    @c_2("related_issue_name")
    val related_issue_name: String? =null,
    @c_2("related_issue_value")
    val related_issue_value: String? =null,
    @c_2("sub_related_issue_name")
    val sub_related_issue_name: String? =null,
    @c_2("sub_related_issue_value")
    val sub_related_issue_value: String? =null,
    @c_2("message")
    val message: String? =null,
    @c_2("appointment_date")
    val appointment_date: String? =null
)
