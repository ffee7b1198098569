/*
 * Wraps the ticket list that Gson reads from the serviceHistory key, one DataTicketHisRes per
 * entry.
 */
package com.valnoria.safedrink.serviceRequest.data

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class DataTicketServiceHis(
    @SerializedName("serviceHistory")
    val serviceHistory: ArrayList<DataTicketHisRes>
)
