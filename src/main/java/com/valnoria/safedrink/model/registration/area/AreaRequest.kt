package com.valnoria.safedrink.model.registration.area

import r8.c_2

/**
 * pincode defaults to null, so AreaRequest() carries no pincode.
 */
data class AreaRequest(
    @c_2("pincode") val pincode: String? = null
)
