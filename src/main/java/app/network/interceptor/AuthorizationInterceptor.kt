/*
 * Checks that the device is authorized before a request moves down the interceptor chain. It first
 * asks the AuthorizationHandler whether the current session is authorized, then fetches its token
 * and passes it to a rebuilt request under the Authorization name. That request goes to the next
 * interceptor in a fresh ChainRequest with no response. If either check fails, the chain ends
 * early with a 401 ErrorResponse, so later interceptors and the network call are skipped.
 */
package app.network.interceptor

import restmodel.ChainRequest
import restmodel.ErrorResponse
import restmodel.InterceptorResult
import authorization.AuthorizationHandler
import com.moengage.core.internal.rest.RequestBuilder

class AuthorizationInterceptor(
    private val authorizationHandler: AuthorizationHandler
) : Interceptor {

    private val tag = "Core_RestClient_AuthorizationInterceptor"

    override fun intercept(chain: InterceptorChain): InterceptorResult {
        chain.logDebug(tag, "intercept(): Will try to authorize request ")
        if (!authorizationHandler.isAuthorized()) {
            chain.logError(tag, "intercept(): Device authorization failed in current session ")
            return InterceptorResult(
                ErrorResponse(
                    code = 401,
                    message = "Device authorization failed in current session"
                )
            )
        }

        val requestBuilder = RequestBuilder(chain.request.request)
            .b("MOENGAGE-AUTH-VERSION", "v1")
        val deviceSecretToken = authorizationHandler.authorizationToken()
        // A null token also stops the chain with 401 instead of sending the request without a
        // Bearer value.
        if (deviceSecretToken == null) {
            return InterceptorResult(
                ErrorResponse(
                    code = 401,
                    message = "Authorization Token can't be null"
                )
            )
        } else {
            requestBuilder.b("Authorization", "Bearer $deviceSecretToken")
        }

        val request = requestBuilder.e()
        val newChainRequest = ChainRequest(
            request = request,
            response = null
        )
        return chain.proceed(newChainRequest)
    }
}
