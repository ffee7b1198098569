/*
 * Mutable Gson model that pairs a problem's name, read from the JSON key name, with its problemId.
 */
package com.valnoria.safedrink.model.reportAProblem

import com.google.gson.annotations.SerializedName

data class ProblemListDetails(

    @SerializedName("name")
    var problemName : String?= null,
    @SerializedName("problemId")
    var problemId:String?=null,

    ) {}
