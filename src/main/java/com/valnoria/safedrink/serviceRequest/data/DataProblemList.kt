/*
 * Maps the JSON key "disposition" onto problemList, a nullable list of problem entries.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class DataProblemList(
    @SerializedName("disposition")
    val problemList: ArrayList<DataProblemListValue>?
)
