/*
 * One roRecharge list entry; rechargeCmd is null when its key is absent.
 */
package com.valnoria.safedrink.model.bleCommand

import com.google.gson.annotations.SerializedName

data class RoRecDataBleCommandRes(

    @SerializedName("rechargeCmd" ) val rechargeCmd : String? = null

)
