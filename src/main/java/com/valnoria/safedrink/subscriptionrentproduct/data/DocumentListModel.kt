/*
 * Every field here defaults to null, so a reader has to null-check status, data, each list and
 * each element in turn.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Reply of service/getDocumentList: the accepted address proofs and id proofs.
 */
data class DocumentListModel(
	@field:SerializedName("status")
	val status: Boolean? = null,
	@field:SerializedName("statusCode")
	val statusCode: Int? = null,
	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("data")
	val data: Data? = null
) {
	/**
	 * Carries both lists, and either list may be absent or hold null entries.
	 */
	data class Data(
		@field:SerializedName("documentList")
		val documentList: List<DocumentListItem?>? = null,
		@field:SerializedName("idProofList")
		val idProofList: List<IdProofListItem?>? = null
	)
}
