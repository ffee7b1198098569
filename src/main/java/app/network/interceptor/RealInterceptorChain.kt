/*
 * Runs interceptors one at a time, each chain holding its position in a shared list. Each proceed
 * call wraps the given ChainRequest in a new chain one step further along. It then runs the
 * interceptor at the current index with that new chain. An interceptor therefore sees its own
 * input as chain.request and continues by calling proceed. Logging goes through the SDK logger
 * only when the request's g() returns true.
 */
package app.network.interceptor

import restmodel.ChainRequest
import restmodel.ErrorResponse
import restmodel.InterceptorResult
import sdk.SdkInstance

class RealInterceptorChain(
    private val index: Int = 0,
    private val interceptors: List<Interceptor>,
    override val request: ChainRequest,
    private val sdkInstance: SdkInstance,
) : InterceptorChain {

    /**
     * For example, with two interceptors, the chain at index 0 runs interceptors[0] with a chain
     * at 1. That chain's proceed runs interceptors[1] with a chain at 2, whose proceed returns the
     * response. A missing response there gives code -100.
     */
    override fun proceed(request: ChainRequest): InterceptorResult {
        // Past the last interceptor, the response collected so far becomes the result.
        return if (index >= interceptors.size) {
            InterceptorResult(
                request.response ?: ErrorResponse(
                    code = -100,
                    message = ""
                )
            )
        } else {
            val interceptor = interceptors[index]
            val next = nextChain(index + 1, request)
            interceptor.intercept(next)
        }
    }

    override fun logError(tag: String, log: String, e: Throwable?) {
        if (request.request.g()) {
            sdkInstance.logger.logThrowable(
                1,
                e
            ) { "$tag ${request.request.i().encodedPath} ${request.request.f()} $log" }
        }
    }

    override fun logDebug(tag: String, log: String) {
        if (request.request.g()) {
            sdkInstance.logger.log(4) {
                "$tag ${request.request.i().encodedPath} ${request.request.f()} $log"
            }
        }
    }


    /**
     * A new instance is built instead of changing index, so proceed can be called more than once
     * on the same chain, as the retry interceptor does.
     */
    fun nextChain(newIndex: Int, interceptorRequest: ChainRequest): RealInterceptorChain {
        return RealInterceptorChain(
            index = newIndex,
            interceptors = interceptors,
            request = interceptorRequest,
            sdkInstance = sdkInstance
        )
    }
}
