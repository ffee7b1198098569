package com.valnoria.safedrink.subscriptionrentproduct.data

import r8.c_2

/**
 * Both the list and each of its elements may be null, so filter before use.
 */
data class Footer(

	@field:c_2("features")
	val features: List<FeaturesItem?>? = null
)
