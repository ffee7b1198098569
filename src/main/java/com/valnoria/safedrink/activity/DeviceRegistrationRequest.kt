/*
 * Builds the form-encoded POST that registers this device and its push token with a backend, using
 * Volley. The caller passes the device id, token, URL and callbacks. Volley then asks the request
 * for its body and headers when it sends it.
 */
package com.valnoria.safedrink.activity

import app.network.Logger
import android.os.Build
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.valnoria.safedrink.common.Constants

/**
 * Only deviceId and key vary per call. Every other body value is either a literal or is read from
 * android.os.Build.
 */
class DeviceRegistrationRequest(
    private val deviceId: String,
    private val key: String,
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) :
    StringRequest(Request.Method.POST, url, listener, errorListener) {

    /**
     * Volley form-encodes this map as the POST body. The Build values are read each time the map
     * is built, so they describe the device the request runs on.
     */
    override fun getParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["deviceId"] = deviceId
        params["key"] = key
        params["projectName"] = "waas"
        params["applicationType"] = "1"
        params["source"] = "Android"
        params["versionCode"] = "356"
        params["versionName"] = "4.7.1"
        params["device_version"] = Build.VERSION.RELEASE
        // Concatenating with "" turns the Int into a String, so SDK_INT 33 becomes "33".
        params["sdkVersion"] = "" + Build.VERSION.SDK_INT
        params["deviceModel"] = Build.MODEL
        params["brand"] = Build.BRAND
        return params
    }

    /**
     * The api-key header is read from Constants every time Volley builds the headers.
     */
    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        headers["api-key"] = Constants.INSTANCE.getApiKey()

        // Only the header names are logged, the api key stays out of the logs
        Logger.log("livpurelogs", "headers." , headers.keys.toString())
        return headers
    }

}
