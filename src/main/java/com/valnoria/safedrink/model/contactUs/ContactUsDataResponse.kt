/*
 * Contact details that Gson parses from the data object of a ContactUsResponse; each field is null
 * when its key is missing.
 */
package com.valnoria.safedrink.model.contactUs

import com.google.gson.annotations.SerializedName

data class ContactUsDataResponse(


    @SerializedName("phoneNumber"              ) val phoneNumber              : String?                     = null,
    @SerializedName("emailId"                  ) val emailId                  : String?                     = null


)
