package com.valnoria.safedrink.model.bleCommand

import r8.SerializedName

/**
 * One roRecharge entry; rechargeCmd is nullable, so callers must handle a missing command.
 */
data class RoRecDataBleCommandRes(

    @SerializedName("rechargeCmd" ) val rechargeCmd : String? = null

)
