/*
 * Describes one issue by name and id; it is Java-Serializable, and its hash ignores any field that
 * is null or empty.
 */
package com.valnoria.safedrink.serviceRequest.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DataIssueListValue(
    @SerializedName("issueName")
    val issueName: String?,
    @SerializedName("issueId")
    val issueId: String?

) : Serializable {
    // Empty or missing values do not contribute to the hash
    override fun hashCode(): Int {
        val hashCode = if (!issueName.isNullOrEmpty()) issueName.hashCode() else 0
        // For example, a null issueName with issueId "A" gives 0 * 31 + "A".hashCode(), which is
        // the id's hash alone; if both are empty, the result is 0.
        return if (!issueId.isNullOrEmpty()) hashCode * 31 + issueId.hashCode() else hashCode
    }
}
