/*
 * Gson model of a submitted problem record whose fields are all nullable Strings that default to
 * null, so any key missing from the JSON stays null.
 */
package com.valnoria.safedrink.model.reportAProblem

import com.google.gson.annotations.SerializedName

data class SubmitProblemDataResponse(
    @SerializedName("email")
    val email: String?=null,
    @SerializedName("userId")
    val userId: String?=null,
    @SerializedName("requestDate")
    val requestDate: String?=null,
    @SerializedName("requestText")
    val requestText: String?=null,
    @SerializedName("problemId")
    val problemId: String?=null,
    @SerializedName("problemName")
    val problemName: String?=null,
    @SerializedName("issueId")
    val issueId: String?=null,
    @SerializedName("issueName")
    val issueName: String?=null,
    @SerializedName("_id")
    val _id: String?=null,
    @SerializedName("__v")
    val __v: String?=null,
) {
}
