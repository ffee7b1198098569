package com.valnoria.safedrink.model.registration.area

import r8.c_2

/**
 * planErrMsg and both plan flags have no defaults, so callers must supply them.
 */
data class AreaDetailsResponse(
    @c_2("areaDetails") val areaDetails: List<AreaDataRecordsResponse>? = null,
    @c_2("planErrMsg") val planErrMsg: String,
    @c_2("newAreaplanId") val newAreaPlanId: String? = null,
    @c_2("isRTOPlanExistsInCity") val isRTOPlanExistsInCity: Boolean,
    @c_2("ifPlanExistInCity") val ifPlanExistInCity: Boolean
)
