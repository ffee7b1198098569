package com.valnoria.safedrink.model.reportAProblem

import java.util.ArrayList

import r8.JsonFieldName

/**
 * Callers must handle a null problemsList as well as an empty one.
 */
data class UserProblemDataResponse(

    @JsonFieldName("problemsList")
    var problemsList: ArrayList<ProblemListDetails>? = null
)
