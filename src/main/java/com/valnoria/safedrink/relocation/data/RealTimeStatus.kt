/*
 * Holds one real-time status record parsed by Gson, mapping the JSON's capitalized and underscored
 * keys, such as Stop_Remarks and Del_Type, onto camel-case Kotlin properties.
 */
package com.valnoria.safedrink.relocation.data

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String defaulting to null, so a key absent from the JSON leaves it
 * null; Status_Date stays an unparsed string.
 */
data class RealTimeStatus(
	@SerializedName("Type")
	val type: String? = null,

	@SerializedName("Status")
	val status: String? = null,

	@SerializedName("Executive")
	val executive: String? = null,

	@SerializedName("Mobile")
	val mobile: String? = null,

	@SerializedName("Stop_Remarks")
	val stopRemarks: String? = null,

	@SerializedName("Res_Remarks")
	val resRemarks: String? = null,

	@SerializedName("H_Remarks")
	val hRemarks: String? = null,

	@SerializedName("AWB")
	val aWB: String? = null,

		@SerializedName("Transporter")
	val transporter: String? = null,

	@SerializedName("Del_Type")
	val delType: String? = null,

	@SerializedName("URL")
	val url: String? = null,

	@SerializedName("Status_Date")
	val statusDate: String? = null

)
