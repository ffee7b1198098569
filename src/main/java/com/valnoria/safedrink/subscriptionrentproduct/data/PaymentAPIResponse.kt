/*
 * Holds the Gson model of a payment API reply: the outer envelope wraps a Data record, which nests
 * a Payload object and a list of GstDetailsItem entries. Each key is bound to a backing field
 * through the SerializedName string, so Kotlin property names can change freely but the strings
 * must match the JSON exactly. Every property is nullable with a null default, so an absent key
 * simply stays null. Amounts and dates arrive as strings, not numbers.
 */
package com.valnoria.safedrink.subscriptionrentproduct.data

import com.google.gson.annotations.SerializedName

/**
 * The envelope carries status, statusCode and message beside data, and any of them may be null, so
 * callers need to null-check data before reading it.
 */
data class PaymentAPIResponse(

	@field:SerializedName("data")
	val data: Data? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null,

	@field:SerializedName("statusCode")
	val statusCode: Int? = null
) {
	/**
	 * Key casing varies here ("ImeiNo", "RechargeAmount", "PaymentId" beside "planId" and
	 * "lead_id"), and the property v maps "__v" while id maps "_id". gstDetails may hold null
	 * elements as well as being null itself.
	 */
	data class Data(

		@field:SerializedName("pricePerMonth")
		val pricePerMonth: String? = null,

		@field:SerializedName("ImeiNo")
		val imeiNo: String? = null,

		@field:SerializedName("paymentSource")
		val paymentSource: String? = null,

		@field:SerializedName("RechargeAmount")
		val rechargeAmount: String? = null,

		@field:SerializedName("DeviceRechargeStatus")
		val deviceRechargeStatus: String? = null,

		@field:SerializedName("createdAt")
		val createdAt: String? = null,

		@field:SerializedName("payload")
		val payload: Payload? = null,

		@field:SerializedName("business_type")
		val businessType: String? = null,

		@field:SerializedName("__v")
		val v: Int? = null,

		@field:SerializedName("payment_from")
		val paymentFrom: String? = null,

		@field:SerializedName("planId")
		val planId: String? = null,

		@field:SerializedName("rechargeType")
		val rechargeType: String? = null,

		@field:SerializedName("lead_id")
		val leadId: String? = null,

		@field:SerializedName("productType")
		val productType: String? = null,

		@field:SerializedName("RechargeStatus")
		val rechargeStatus: String? = null,

		@field:SerializedName("updatedAt")
		val updatedAt: String? = null,

		@field:SerializedName("utmSource")
		val utmSource: String? = null,

		@field:SerializedName("isMailSent")
		val isMailSent: Boolean? = null,

		@field:SerializedName("PaymentId")
		val paymentId: String? = null,

		@field:SerializedName("userId")
		val userId: String? = null,

		@field:SerializedName("serialNo")
		val serialNo: String? = null,

		@field:SerializedName("RechargeDate")
		val rechargeDate: String? = null,

		@field:SerializedName("offerAmount")
		val offerAmount: String? = null,

		@field:SerializedName("_id")
		val id: String? = null,

		@field:SerializedName("isSMSSent")
		val isSMSSent: Boolean? = null,

		@field:SerializedName("gstDetails")
		val gstDetails: List<GstDetailsItem?>? = null
	)

	/**
	 * Although several fields repeat Data's, the keys differ: "rechargeStatus" is lowercase here,
	 * against "RechargeStatus" in Data, and "serial_no" stands where Data uses "serialNo".
	 */
	data class Payload(

		@field:SerializedName("coupon_amount")
		val couponAmount: String? = null,

		@field:SerializedName("deposit_amount")
		val depositAmount: String? = null,

		@field:SerializedName("rechargeStatus")
		val rechargeStatus: String? = null,

		@field:SerializedName("userId")
		val userId: String? = null,

		@field:SerializedName("coupon_name")
		val couponName: String? = null,

		@field:SerializedName("rechargeAmount")
		val rechargeAmount: String? = null,

		@field:SerializedName("paymentId")
		val paymentId: String? = null,

		@field:SerializedName("planChanged")
		val planChanged: String? = null,

		@field:SerializedName("business_type")
		val businessType: String? = null,

		@field:SerializedName("payment_from")
		val paymentFrom: String? = null,

		@field:SerializedName("planId")
		val planId: String? = null,

		@field:SerializedName("rechargeType")
		val rechargeType: String? = null,

		@field:SerializedName("serial_no")
		val serialNo: String? = null,

		@field:SerializedName("productType")
		val productType: String? = null
	)

	/**
	 * Each tax part (sgst, cgst, igst, taxableValue) is a string, so it must be parsed before any
	 * sum is made.
	 */
	data class GstDetailsItem(

		@field:SerializedName("sgst")
		val sgst: String? = null,

		@field:SerializedName("taxableValue")
		val taxableValue: String? = null,

		@field:SerializedName("cgst")
		val cgst: String? = null,

		@field:SerializedName("igst")
		val igst: String? = null
	)
}
