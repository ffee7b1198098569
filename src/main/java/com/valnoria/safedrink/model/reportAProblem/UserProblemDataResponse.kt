/*
 * Gson model for a response whose only field is a nullable list of problem details.
 */
package com.valnoria.safedrink.model.reportAProblem

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class UserProblemDataResponse(

    @SerializedName("problemsList")
    var problemsList: ArrayList<ProblemListDetails>? = null
)
