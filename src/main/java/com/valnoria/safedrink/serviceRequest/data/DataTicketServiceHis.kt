package com.valnoria.safedrink.serviceRequest.data

import java.util.ArrayList

import r8.c_2

/**
 * serviceHistory is non-null with no default, and is a mutable ArrayList.
 */
data class DataTicketServiceHis(
    @c_2("serviceHistory")
    val serviceHistory: ArrayList<DataTicketHisRes>
)
