/*
 * Holds the "_id" value of a submit response and is Java-Serializable.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DataSubmitRes(
    @SerializedName("_id")
    val _id: String?
) : Serializable
