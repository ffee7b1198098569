package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.c_2

/**
 * identicalCheck has three states; null is not the same as false.
 */
data class UpdateAndRetryReq(
    @c_2("userId")
    val userId: String? = null,
    @c_2("oldDetails")
    val oldDetails: DetailsReq? = null,
    @c_2("newDetails")
    val newDetails: DetailsReq? = null,

    @c_2("identicalCheck")
    val identicalCheck: Boolean? = null
)
