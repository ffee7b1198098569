/*
 * Gson-mapped payload of plan and pricing fields, where each property reads the JSON key named in
 * its annotation and stays null when that key is absent, so every read needs a null check; amounts
 * are whole numbers and description is a list of strings.
 */
package com.valnoria.safedrink.model

import com.google.gson.annotations.SerializedName

data class Data(

	@SerializedName("deposit_amount")
	val depositAmount: Int? = null,

	@SerializedName("image")
	val image: String? = null,

	@SerializedName("marketPrice")
	val marketPrice: Int? = null,

	@SerializedName("amountPayable")
	val amountPayable: Int? = null,

	@SerializedName("discount")
	val discount: Int? = null,

	@SerializedName("planName")
	val planName: String? = null,

	@SerializedName("description")
	val description: List<String>? = null,

	@SerializedName("planId")
	val planId: String? = null,

	@SerializedName("model")
	val model: String? = null,

	@SerializedName("title")
	val title: String? = null,

	@SerializedName("userId")
	val userId: String? = null,

	@SerializedName("rechargeType")
	val rechargeType: String? = null
)
