package com.valnoria.safedrink.model.sipSmart

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * One weekday of a water-reminder schedule: id 1..7 from Sunday, its short and narrow names, and
 * whether reminders run that day. isEnable is toggled in place by SelectableItemAdapter.
 */
@Serializable
data class WDDataGetWRRes(

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("isEnable")
    var isEnable: Boolean = false,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("shortName")
    val shortName: String? = null
)
