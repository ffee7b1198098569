/*
 * Encrypts an outgoing request body before the rest of the chain runs. The body from the request's
 * e() is serialized and encrypted with AES-256-GCM under a Base64-decoded key from the request's
 * d() settings. The result is wrapped as a JSON object whose only field is "data". The algorithm
 * version and the key version are then passed to the builder. The rebuilt request goes on with no
 * response. Failures map to the same -2, -1 and -100 codes used for decryption.
 */
package app.network.interceptor

import restmodel.ChainRequest
import restmodel.ErrorResponse
import restmodel.InterceptorResult
import crypto.CryptoManager
import android.util.Base64
import com.moengage.core.internal.rest.RequestBuilder
import security.CryptoValidationException
import security.EncryptionException
import org.json.JSONObject
import cipher.CipherAlgorithm

class EncryptionInterceptor : Interceptor {

    private val logTag = "Core_RestClient_EncryptionInterceptor"

    private fun encryptBody(key: String, body: JSONObject): String {
        val encryptionKey = Base64.decode(key, Base64.DEFAULT)
        return CryptoManager.encrypt(CipherAlgorithm.AES_256_GCM, encryptionKey, body.toString())
    }

    override fun intercept(chain: InterceptorChain): InterceptorResult {
        try {
            chain.logDebug(logTag, "intercept(): Will try to encrypt request ")
            val chainRequest = chain.request
            chain.logDebug(logTag, "intercept() : Request Body: ${chainRequest.request.e()}")
            val encryptionConfig = chain.request.request.d()
            val request = RequestBuilder(chainRequest.request)
            val requiredBody = chainRequest.request.e()
            // Only a non-null body is replaced; a request without one still gets both version
            // pairs below.
            if (requiredBody != null) {
                val body = JSONObject()
                // The wrapped body holds the ciphertext string under "data", the same field the
                // decryption side reads from responses.
                body.put("data", encryptBody(encryptionConfig.encryptionKey, requiredBody))
                request.a(body)
            }
            request.b("MOE-PAYLOAD-ENC-ALGO", "V2")
                .b("MOE-PAYLOAD-ENC-KEY-VERSION", encryptionConfig.keyVersion)
            val newChainRequest = ChainRequest(
                request = request.e(),
                response = null
            )
            // Exceptions thrown by later interceptors reach the catch below too and become error
            // results, so the chain does not continue after them.
            return chain.proceed(newChainRequest)
        } catch (e: Throwable) {
            chain.logError(logTag, "intercept(): ", e)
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
