package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Reply of api/ekyc/upload-documents. Data is @Serializable because it is passed on as Json text.
 * status false with rejectionDetails means the documents were rejected; without them, dataDetails
 * lists the fields that did not match.
 */
data class UploadTempEKycDocRes(
	@field:SerializedName("status")
	val status: Boolean? = null,
	@field:SerializedName("statusCode")
	val statusCode: Int? = null,
	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("data")
	val data: Data? = null
) {
	@Serializable
	data class Data(
		@field:SerializedName("rejectionDetails")
		val rejectionDetails: RejectionDetails? = null,
		@field:SerializedName("dataDetails")
		val dataDetails: List<DataDetailsVal>? = null,
		@field:SerializedName("userAddress")
		val userAddress: Address? = null,
		@field:SerializedName("documentAddress")
		val documentAddress: Address? = null
	)

	// Only its presence is read.
	@Serializable
	class RejectionDetails

	@Serializable
	data class Address(
		@field:SerializedName("name")
		val name: String? = null,
		@field:SerializedName("address")
		val address: String? = null,
		@field:SerializedName("area")
		val area: String? = null,
		@field:SerializedName("city")
		val city: String? = null,
		@field:SerializedName("state")
		val state: String? = null,
		@field:SerializedName("pinCode")
		val pinCode: String? = null
	)
}
