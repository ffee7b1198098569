/*
 * Holds issue entries parsed from the JSON key "issueList"; the list itself may be null.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class DataIssueList(
    @SerializedName("issueList")
    val issueList: ArrayList<DataIssueListValue>?
)
