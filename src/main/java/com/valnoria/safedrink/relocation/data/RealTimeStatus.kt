package com.valnoria.safedrink.relocation.data

import r8.c_2

/**
 * Every field is nullable and defaults to null, so an instance needs no arguments. Status_Date
 * stays an unparsed string.
 */
data class RealTimeStatus(
	@c_2("Type")
	val type: String? = null,

	@c_2("Status")
	val status: String? = null,

	@c_2("Executive")
	val executive: String? = null,

	@c_2("Mobile")
	val mobile: String? = null,

	@c_2("Stop_Remarks")
	val stopRemarks: String? = null,

	@c_2("Res_Remarks")
	val resRemarks: String? = null,

	@c_2("H_Remarks")
	val hRemarks: String? = null,

	@c_2("AWB")
	val aWB: String? = null,

		@c_2("Transporter")
	val transporter: String? = null,

	@c_2("Del_Type")
	val delType: String? = null,

	@c_2("URL")
	val uRL: String? = null,

	@c_2("Status_Date")
	val statusDate: String? = null

)
