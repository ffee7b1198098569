/*
 * OkHttp interceptor that adds an Authorization header holding the device name to each request.
 * When the request has a non-empty body, it replaces that body with a JSON object whose eData
 * field holds the encrypted original text.
 */
package app.network

import com.valnoria.safedrink.security.SecurityUtils
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

class EncryptRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        val buffer = Buffer()
        // A request without a body writes nothing, so the read string is empty and the else branch
        // only adds the header.
        body?.writeTo(buffer)
        val str_ = buffer.readUtf8()
        val newReq = if (str_ != "") {
            // Sends the encrypted body wrapped as {"eData": ...}.
            val contentType = "application/json; charset=utf-8".toMediaType()
            val btN = encrypt(str_)
            val mainJ = JSONObject()
            mainJ.put("eData", btN)
            val body = mainJ.toString().toRequestBody(
                contentType
            )
            request.newBuilder()
                .addHeader("Authorization", AppHelper.deviceName)
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Length", body.contentLength().toString())
                .method(request.method, body)
                .build()
        } else {
            request.newBuilder()
                .addHeader("Authorization", AppHelper.deviceName)
                .build()
        }
        return chain.proceed(newReq)
    }

    private fun encrypt(data: String): String {
        val securityUtils = SecurityUtils()
        return securityUtils.encrypt(data)!!
    }

}
