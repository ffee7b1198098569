package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.c_2

/**
 * Data here is a type in this package, not TrackOrderStatusModel.Data, which would need qualifying
 * or importing.
 */
data class UpdateUserInfoModel(
    @c_2("data")
    val data: Data? = null,
    @c_2("message")
    val message: String? = null,
    @c_2("status")
    val status: Boolean? = null,
    @c_2("statusCode")
    val statusCode: Int? = null
)
