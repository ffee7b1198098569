/*
 * Holds the data for uploading a user's identity and address proof documents, pairing each proof
 * type with front and back files plus a source string.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * Two property names differ from their Gson keys: proofType_id is written as idProofType and
 * proofType_address as addressProofType. All eight parameters are nullable with no defaults, so
 * callers must pass every one, using null where absent.
 */
data class UploadB2bDocRequest(
    @SerializedName("userId")
    @Expose
    val userId: String?,
    @SerializedName("idProofType")
    @Expose
    val proofType_id: String?,
    @SerializedName("addressProofType")
    @Expose
    val proofType_address: String?,
    @SerializedName("source")
    @Expose
    val source: String?,
    @SerializedName("front_id")
    @Expose
    val front_id: File?,
    @SerializedName("back_id")
    @Expose
    val back_id: File?,
    @SerializedName("front_address")
    @Expose
    val front_address: File?,
    @SerializedName("back_address")
    @Expose
    val back_address: File?,

    )
