/*
 * Holds the data block of a BLE command reply: an optional rtcCmd string, four Boolean flags, and
 * a roRecharge list of entries. The list stays null when the JSON omits it, and Gson leaves an
 * absent Boolean false.
 */
package com.valnoria.safedrink.model.bleCommand

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class DataBleCommandRes(

    @SerializedName("rtcCmd"           ) val rtcCmd           : String?                    = null,
    @SerializedName("pullFiveRequest"  ) val pullFiveRequest  : Boolean,
    @SerializedName("pullSixRequest"   ) val pullSixRequest   : Boolean,
    @SerializedName("isNewVersion"     ) val isNewVersion     : Boolean,
    @SerializedName("roRecharge"       ) val roRecharge       : ArrayList<RoRecDataBleCommandRes>? = null,
    @SerializedName("isPcbCheck"       ) val isPcbCheck       : Boolean

)
