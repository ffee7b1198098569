package app.network

import com.valnoria.safedrink.security.SecurityUtils
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject

class DecryptResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())

        if (response.isSuccessful) {
            val builder = response.newBuilder()
            // peekBody reads a copy, so the original body stays readable if decryption fails.
            val resBody = response.peekBody(Long.MAX_VALUE).string()
            // Replaces the body with the decrypted "eData" value.
            try {
                // If the body is not a JSON object, the eData key is missing or decryption throws,
                // no body is set and the rebuilt response keeps the original body.
                val mainJ = JSONObject(resBody)
                val str_ = mainJ["eData"].toString()
                val mDecrypt = decrypt(str_)
                builder.body(
                    mDecrypt.toResponseBody("application/json".toMediaType())
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            response = builder.build()
        }
        return response
    }

    private fun decrypt(data: String): String {
        // Each call creates a new SecurityUtils.
        val securityUtils = SecurityUtils()
        return securityUtils.decrypt(data)
    }
}
