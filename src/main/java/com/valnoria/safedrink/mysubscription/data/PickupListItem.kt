package com.valnoria.safedrink.mysubscription.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One pickup type. Parcelable because the relocation screens pass the list on in a Bundle.
 */
data class PickupListItem(
	@SerializedName("title")
	val title: String? = null,
	@SerializedName("pickupId")
	val pickupId: String? = null,
	@SerializedName("amount")
	val amount: Int = 0,
	@SerializedName("planId")
	val planId: String? = null,
	@SerializedName("rechargeType")
	val rechargeType: String? = null
) : Parcelable {

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(title)
		dest.writeString(pickupId)
		dest.writeInt(amount)
		dest.writeString(planId)
		dest.writeString(rechargeType)
	}

	override fun describeContents(): Int = 0

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<PickupListItem> {
			override fun createFromParcel(source: Parcel): PickupListItem = PickupListItem(
				source.readString(), source.readString(), source.readInt(), source.readString(),
				source.readString()
			)

			override fun newArray(size: Int): Array<PickupListItem?> = arrayOfNulls(size)
		}
	}
}
