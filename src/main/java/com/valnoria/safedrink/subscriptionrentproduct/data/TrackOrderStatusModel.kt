package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.c_2

/**
 * status and statusCode are separate nullable fields, so either may be missing or disagree.
 */
data class TrackOrderStatusModel(
    @c_2("data")
    val data: Data? = null,
    @c_2("message")
    val message: String? = null,
    @c_2("status")
    val status: Boolean? = null,
    @c_2("statusCode")
    val statusCode: Int? = null
) {
    data class
        /**
         * Each step is nullable on its own, so a missing step cannot be told apart from an unsent
         * one.
         */
        Data(
        @c_2("installationComplete")
        val installationComplete: InstallationComplete? = null,
        @c_2("requestRegistered")
        val requestRegistered: RequestRegistered? = null,
        @c_2("roDelivered")
        val roDelivered: RoDelivered? = null,

        @c_2("kycApprove")
        val kycApprove: KycApprove? = null,
        @c_2("planInfo")
        val planInfo: PlanInfo? = null
    )
}
