/*
 * Holds two Gson-mapped lists sharing the RechargeDetails entry shape.
 */
package com.valnoria.safedrink.model.rechargeHistory

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

/**
 * Either list is null, not empty, when its key is absent.
 */
data class RechargeHistoryDataResponse(
    @SerializedName("rechargeDetails") var rechargeDetails: ArrayList<RechargeDetails>? = null,
    @SerializedName("relocationHistory") var relocationHistory: ArrayList<RechargeDetails>? = null,
)
