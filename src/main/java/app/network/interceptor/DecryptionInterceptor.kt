/*
 * Decrypts the response body that earlier interceptors left in the chain's ChainRequest. The body
 * is the success body or the error message. It is parsed as JSON, and the string under "data" is
 * decrypted with AES-256-GCM using a Base64-decoded key from the request's d() settings. The
 * decrypted text replaces the body, and the response keeps its success or error kind and its error
 * code. Bodies that are blank, the text "null", not JSON, or lacking "data" pass on unchanged.
 * Thrown errors become ErrorResponses with codes -2, -1 or -100.
 */
package app.network.interceptor

import restmodel.ChainRequest
import restmodel.ErrorResponse
import restmodel.InterceptorResult
import restmodel.SuccessResponse
import crypto.CryptoManager
import android.util.Base64
import security.CryptoValidationException
import security.EncryptionException
import org.json.JSONException
import org.json.JSONObject
import cipher.CipherAlgorithm

class DecryptionInterceptor : Interceptor {

    private val logTag = "Core_RestClient_DecryptionInterceptor"

    /**
     * The key arrives as Base64 text; Base64.decode throws IllegalArgumentException on malformed
     * input, which intercept turns into code -100.
     */
    private fun decryptBody(key: String, body: String): String {
        val encryptionKey = Base64.decode(key, Base64.DEFAULT)
        return CryptoManager.decrypt(
            CipherAlgorithm.AES_256_GCM,
            encryptionKey,
            body
        )
    }

    override fun intercept(
        chain: InterceptorChain
    ): InterceptorResult {
        try {
            chain.logDebug(logTag, "intercept(): Will try to decrypt request ")
            val response = chain.request.response
            // This interceptor works only on a response that an earlier interceptor placed in
            // chain.request; without one it stops the chain with code -99.
            if (response == null) {
                return InterceptorResult(
                    ErrorResponse(
                        code = -99,
                        message = "Response Can't be null for Decryption Interceptor"
                    )
                )
            } else {
                chain.logDebug(logTag, "intercept(): Response fetched from previous interceptor ")

                val request = chain.request.request
                // Error responses carry their payload in message, so both kinds are decrypted the
                // same way.
                val body = when (response) {
                    is SuccessResponse -> response.body
                    is ErrorResponse -> response.message
                }

                // The second argument makes the comparison ignore case, so "NULL" or "Null" also
                // skip decryption.
                if (body.isBlank() || body.equals("null", true)) {
                    chain.logDebug(logTag, "intercept(): Decrypting not required for this Response")
                    return chain.proceed(
                        ChainRequest(
                            request = request,
                            response = response
                        )
                    )
                } else {
                    val responseJson = try {
                        JSONObject(body)
                    } catch (e: JSONException) {
                        // A body that is not a JSON object, such as plain error text, is passed on
                        // as it came.
                        return chain.proceed(
                            ChainRequest(
                                request = request,
                                response = response
                            )
                        )
                    }

                    // optString with a null fallback yields null when "data" is absent, and the
                    // response then passes on untouched.
                    val encryptedData = responseJson.optString("data", null)
                        ?: return chain.proceed(
                            ChainRequest(
                                request = request,
                                response = response
                            )
                        )

                    val decryptedBody = decryptBody(
                        request.d().encryptionKey,
                        encryptedData
                    )
                    chain.logDebug(logTag, "decrypted response body : $decryptedBody")
                    // For example, an ErrorResponse with code 400 and an encrypted message comes
                    // out as an ErrorResponse with code 400 and the decrypted text.
                    val decryptedResponse = when (response) {
                        is SuccessResponse -> SuccessResponse(decryptedBody)
                        is ErrorResponse -> ErrorResponse(
                            code = response.code,
                            message = decryptedBody
                        )
                    }
                    val updatedRequest = ChainRequest(
                        request = request,
                        response = decryptedResponse
                    )
                    return chain.proceed(updatedRequest)
                }
            }
        } catch (e: Throwable) {
            chain.logError(logTag, "intercept(): ", e)
            // Because proceed runs inside the try, a throw from any later interceptor is also
            // caught here. EncryptionException gives -2, CryptoValidationException gives -1, and
            // anything else gives -100 with an empty message. None of these branches continues the
            // chain.
            return when (e) {
                is EncryptionException -> {
                    InterceptorResult(
                        ErrorResponse(
                            code = -2,
                            message = "Encryption failed!"
                        )
                    )
                }

                is CryptoValidationException -> {
                    InterceptorResult(
                        ErrorResponse(
                            code = -1,
                            message = "Encryption failed!"
                        )
                    )
                }

                else -> {
                    InterceptorResult(
                        ErrorResponse(
                            code = -100,
                            message = ""
                        )
                    )
                }
            }
        }
    }
}
