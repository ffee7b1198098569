/*
 * Request body for reporting a service issue, built as paired name and value fields. Each pair
 * covers one level of a three-level choice: problem, related issue, then sub-related issue. Every
 * field defaults to null, so a caller fills only the levels it has. The JSON keys mix camelCase
 * userId with snake_case for the rest.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName


/**
 * The appointment date is a plain String, so this class sets no date format.
 */
data class ServiceIssueReq(
    @SerializedName("userId")
    val userId: String? =null,
    @SerializedName("problem_name")
    val problem_name: String? =null,
    @SerializedName("problem_value")
    val problem_value: String? =null,
    @SerializedName("related_issue_name")
    val related_issue_name: String? =null,
    @SerializedName("related_issue_value")
    val related_issue_value: String? =null,
    @SerializedName("sub_related_issue_name")
    val sub_related_issue_name: String? =null,
    @SerializedName("sub_related_issue_value")
    val sub_related_issue_value: String? =null,
    @SerializedName("message")
    val message: String? =null,
    @SerializedName("appointment_date")
    val appointment_date: String? =null
)
