/*
 * Retries a request once when the rest of the chain answers with a 401 error. It first runs the
 * chain unchanged, then reads the token the request was sent with and passes it to authorizeDevice
 * to obtain a new one. With a new token it rebuilds the request and runs the remaining chain a
 * second time. If no new token comes back, or the first response was anything other than a 401, it
 * returns the first response as is.
 */
package app.network.interceptor

import restmodel.ChainRequest
import restmodel.ErrorResponse
import restmodel.InterceptorResult
import authorization.AuthorizationHandler
import com.moengage.core.internal.rest.RequestBuilder

class AuthorizationRetryInterceptor(
    private val authorizationHandler: AuthorizationHandler
) : Interceptor {

    private val logTag = "Core_RestClient_AuthorizationRetryInterceptor"

    override fun intercept(chain: InterceptorChain): InterceptorResult {
        chain.logDebug(logTag, "intercept(): Will Retry to authorize request if required ")
        val chainRequest = chain.request
        val response = chain.proceed(chainRequest).response
        // Removing the "Bearer " prefix gives the handler the bare token; the value is null when
        // either lookup yields null.
        val previousDeviceSecretToken = chainRequest.request
            .b()?.get("Authorization")?.removePrefix("Bearer ")
        when {
            response is ErrorResponse && response.code == 401 -> {
                chain.logDebug(logTag, "intercept(): API Unauthorised response, try to authorize device")
                val deviceSecretToken = authorizationHandler.authorizeDevice(previousDeviceSecretToken)
                return if (deviceSecretToken == null) {
                    InterceptorResult(response)
                } else {
                    val request = RequestBuilder(chainRequest.request)
                        .b("Authorization", "Bearer $deviceSecretToken").e()
                    val newChainRequest = ChainRequest(
                        request = request,
                        response = response
                    )
                    // Calling proceed a second time on the same chain runs the same downstream
                    // interceptors again, because each call builds a fresh next chain.
                    chain.proceed(newChainRequest)
                }
            }

            else -> {
                return InterceptorResult(response)
            }
        }
    }
}
