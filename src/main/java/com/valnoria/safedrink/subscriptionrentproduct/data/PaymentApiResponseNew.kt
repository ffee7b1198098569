/*
 * Maps a payment API response from JSON into Kotlin objects through Gson. Gson matches each field
 * by its @SerializedName key, so a Kotlin property can be renamed without changing the JSON it
 * reads. The outer envelope holds a Data record, which nests a Payload and a list of
 * GstDetailsItem. Every property is nullable and defaults to null, so a missing key leaves null
 * instead of failing.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * Envelope of the response; status and statusCode are both nullable, so callers must treat a
 * missing value separately from false or zero.
 */
data class PaymentApiResponseNew(

	@SerializedName("data")
	val data: Data? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Boolean? = null,

	@SerializedName("statusCode")
	val statusCode: Int? = null
) {

	/**
	 * Read from data.payload; it repeats several keys of Data, but with different spellings such
	 * as serial_no against serialNo and paymentId against PaymentId.
	 */
	data class Payload(

		@SerializedName("coupon_amount")
		val couponAmount: String? = null,

		@SerializedName("deposit_amount")
		val depositAmount: String? = null,

		@SerializedName("rechargeStatus")
		val rechargeStatus: String? = null,

		@SerializedName("userId")
		val userId: String? = null,

		@SerializedName("coupon_name")
		val couponName: String? = null,

		@SerializedName("rechargeAmount")
		val rechargeAmount: String? = null,

		@SerializedName("paymentId")
		val paymentId: String? = null,

		@SerializedName("planChanged")
		val planChanged: String? = null,

		@SerializedName("business_type")
		val businessType: String? = null,

		@SerializedName("payment_from")
		val paymentFrom: String? = null,

		@SerializedName("planId")
		val planId: String? = null,

		@SerializedName("rechargeType")
		val rechargeType: String? = null,

		@SerializedName("serial_no")
		val serialNo: String? = null,

		@SerializedName("productType")
		val productType: String? = null
	)

	/**
	 * Gson matches keys case-sensitively, so capitalised keys such as RechargeAmount and PaymentId
	 * must stay exactly as written; the keys "__v" and "_id" map to v and id.
	 */
	data class Data(

		@SerializedName("pricePerMonth")
		val pricePerMonth: String? = null,

		@SerializedName("ImeiNo")
		val imeiNo: String? = null,

		@SerializedName("paymentSource")
		val paymentSource: String? = null,

		@SerializedName("RechargeAmount")
		val rechargeAmount: String? = null,

		@SerializedName("DeviceRechargeStatus")
		val deviceRechargeStatus: String? = null,

		@SerializedName("createdAt")
		val createdAt: String? = null,

		@SerializedName("payload")
		val payload: Payload? = null,

		@SerializedName("business_type")
		val businessType: String? = null,

		@SerializedName("__v")
		val v: Int? = null,

		@SerializedName("payment_from")
		val paymentFrom: String? = null,

		@SerializedName("planId")
		val planId: String? = null,

		@SerializedName("rechargeType")
		val rechargeType: String? = null,

		@SerializedName("lead_id")
		val leadId: String? = null,

		@SerializedName("productType")
		val productType: String? = null,

		@SerializedName("RechargeStatus")
		val rechargeStatus: String? = null,

		@SerializedName("updatedAt")
		val updatedAt: String? = null,

		@SerializedName("utmSource")
		val utmSource: String? = null,

		@SerializedName("isMailSent")
		val isMailSent: Boolean? = null,

		@SerializedName("PaymentId")
		val paymentId: String? = null,

		@SerializedName("userId")
		val userId: String? = null,

		@SerializedName("serialNo")
		val serialNo: String? = null,

		@SerializedName("RechargeDate")
		val rechargeDate: String? = null,

		@SerializedName("offerAmount")
		val offerAmount: String? = null,

		@SerializedName("_id")
		val id: String? = null,

		@SerializedName("isSMSSent")
		val isSMSSent: Boolean? = null,

		@SerializedName("gstDetails")
		val gstDetails: List<GstDetailsItem>? = null
	)

	/**
	 * One tax entry per list item; every amount is kept as a string, so callers must parse it
	 * before doing arithmetic.
	 */
	data class GstDetailsItem(

		@SerializedName("sgst")
		val sgst: String? = null,

		@SerializedName("taxableValue")
		val taxableValue: String? = null,

		@SerializedName("cgst")
		val cgst: String? = null,

		@SerializedName("igst")
		val igst: String? = null
	)
}
