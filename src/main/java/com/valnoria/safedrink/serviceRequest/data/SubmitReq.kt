/*
 * Request body that submits a problem and its issue, each as an id and name pair, plus a message,
 * a serial number, a pickup time and a type. Every field is a nullable String that defaults to
 * null. The pickup key keeps its exact capitalised JSON spelling.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName


data class SubmitReq(
    @SerializedName("problemId")
    val problemId: String? =null,
    @SerializedName("problemName")
    val problemName: String? =null,
    @SerializedName("issueId")
    val issueId: String? =null,
    @SerializedName("issueName")
    val issueName: String? =null,
    @SerializedName("message")
    val message: String? =null,
    @SerializedName("serialNo")
    val serialNo: String? =null,
    @SerializedName("Pickup_Date_Time")
    val Pickup_Date_Time: String? =null,
    @SerializedName("type")
    val type: String? =null
)
