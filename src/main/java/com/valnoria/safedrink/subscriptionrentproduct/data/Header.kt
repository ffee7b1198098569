package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.c_2

/**
 * The list, its elements and title may each be null independently.
 */
data class Header(

	@field:c_2("data")
	val data: List<DataItem?>? = null,

	@field:c_2("title")
	val title: String? = null
)
