/*
 * Order confirmation with a nullable estimated date and a demo list that has no default, so Kotlin
 * callers must pass one.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

data class DataOrderConfirm(
	@SerializedName("estimatedDate")
	val estimatedDate: String? = null,
	@SerializedName("demoList")
	val demoList:ArrayList<ListDataOrderConfirm>
)
