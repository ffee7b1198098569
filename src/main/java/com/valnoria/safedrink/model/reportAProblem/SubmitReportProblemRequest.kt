/*
 * Request body with a problem's id and name and a free-text message; Gson skips null fields by
 * default, so unset values are left out of the JSON.
 */
package com.valnoria.safedrink.model.reportAProblem

import com.google.gson.annotations.SerializedName

data class SubmitReportProblemRequest(
    @SerializedName("problemId")
    val problemId : String?= null,
    @SerializedName("problemName")
    val problemName : String?= null,
    @SerializedName("message")
    val message: String?= null
) {
}
