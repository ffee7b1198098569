package com.valnoria.safedrink.model.rechargeHistory

import r8.c_2

/**
 * userId defaults to null, so a no-argument instance carries no user id.
 */
data class RechargeHistoryRequest(
    @c_2("userId") val userId: String? = null
)
