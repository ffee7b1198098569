/*
 * Wraps one untyped value, which Gson reads from the key "any".
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

data class Data(

	val any: Any? = null
)
