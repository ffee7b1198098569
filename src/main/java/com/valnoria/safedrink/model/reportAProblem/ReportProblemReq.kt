/*
 * Request body whose problem and message fields serialize under JSON keys of the same names; both
 * default to null.
 */
package com.valnoria.safedrink.model.reportAProblem

import com.google.gson.annotations.SerializedName

data class ReportProblemReq(
    @SerializedName("problem")
    val problem : String?= null,
    @SerializedName("message")
    val message: String?= null
) {

}
