/*
 * Models one problem from the "disposition" list: its display name, its id taken from "value",
 * normal and active icon URLs, a status flag and nested sub-problems read from "sub_disposition".
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class DataProblemListValue(
    @SerializedName("name")
    val problemName: String?,
    @SerializedName("value")
    val problemId: String?,
    @SerializedName("iconUrl")
    val iconUrl: String?,
    @SerializedName("activeIconUrl")
    val activeIconUrl: String?,
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("sub_disposition")
    val subProblemList: ArrayList<SubProblemListValue>?
) {
    /**
     * Each sub-problem reads the same name and value keys as its parent and adds an appointment
     * flag for that choice.
     */
    data class SubProblemListValue(
        @SerializedName("name")
        val problemName: String?,
        @SerializedName("value")
        val problemId: String?,
        @SerializedName("appointment")
        val appointment: Boolean
    )
}
