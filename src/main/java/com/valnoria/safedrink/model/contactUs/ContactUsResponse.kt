package com.valnoria.safedrink.model.contactUs

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ContactUsResponse(

    @SerializedName("status"     ) val status     : Boolean,
    @SerializedName("statusCode" ) val statusCode : Int,
    @SerializedName("message"    ) val message    : String?                      = null,
    @SerializedName("data"       ) val data       : ContactUsDataResponse?            = null

):Serializable {

    // Hash depends on the message only; a null or empty message hashes to 0
    override fun hashCode(): Int {
        // Only message feeds the hash, so equal responses still hash equally, but responses that
        // differ only in status, code or data collide.
        return if (message != null && message.length != 0) message.hashCode() else 0
    }
}
