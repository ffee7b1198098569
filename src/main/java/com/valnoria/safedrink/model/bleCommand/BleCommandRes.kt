/*
 * Gson maps a JSON reply onto this envelope: status and statusCode report the outcome, and data
 * carries the command payload.
 */
package com.valnoria.safedrink.model.bleCommand

import com.google.gson.annotations.SerializedName

data class BleCommandRes(

    @SerializedName("status"     ) val status     : Boolean,
    @SerializedName("statusCode" ) val statusCode : Int,
    @SerializedName("message"    ) val message    : String?                      = null,
    @SerializedName("data"       ) val data       : DataBleCommandRes?           = null

)
