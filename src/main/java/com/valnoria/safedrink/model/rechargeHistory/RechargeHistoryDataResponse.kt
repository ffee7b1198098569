package com.valnoria.safedrink.model.rechargeHistory

import java.util.ArrayList

import r8.c_2

/**
 * Relocation entries reuse RechargeDetails, and a null list stays distinct from an empty one.
 */
data class RechargeHistoryDataResponse(
    @c_2("rechargeDetails") var rechargeDetails: ArrayList<RechargeDetails>? = null,
    @c_2("relocationHistory") var relocationHistory: ArrayList<RechargeDetails>? = null,
)
