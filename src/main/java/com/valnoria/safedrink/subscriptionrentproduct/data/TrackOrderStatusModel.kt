/*
 * Wraps an order-tracking response in a status flag, status code and message around a body. The
 * body has separate nullable entries for the registered request, KYC approval, RO delivery,
 * installation and plan info.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class TrackOrderStatusModel(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
) {
    /**
     * Because this type is nested, code refers to it as TrackOrderStatusModel.Data. Any entry
     * missing from the JSON keeps its null default.
     */
    data class
        Data(
        @SerializedName("installationComplete")
        val installationComplete: InstallationComplete? = null,
        @SerializedName("requestRegistered")
        val requestRegistered: RequestRegistered? = null,
        @SerializedName("roDelivered")
        val roDelivered: RoDelivered? = null,

        @SerializedName("kycApprove")
        val kycApprove: KycApprove? = null,
        @SerializedName("planInfo")
        val planInfo: PlanInfo? = null
    )
}
