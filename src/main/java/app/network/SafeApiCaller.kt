package app.network

import retrofit2.Response
import java.io.IOException

/**
 * Runs one API call and folds its outcome into an ApiResult: a 2xx with a body is Success; any
 * other answer is Error with the server's message (the error body's "message" where it sends
 * one, else the HTTP status text); a failed transfer is Error too.
 */
object SafeApiCaller {
    suspend fun <T> safeApiCall(call: suspend () -> Response<T>): ApiResult<T> {
        return try {
            val response = call()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                ApiResult.Success(body)
            } else {
                ApiResult.Error(errorMessage(response))
            }
        } catch (e: IOException) {
            ApiResult.Error(e.message ?: "Network failure")
        }
    }

    private fun errorMessage(response: Response<*>): String {
        val text = response.errorBody()?.string().orEmpty()
        val message = runCatching { org.json.JSONObject(text).optString("message") }.getOrNull()
        return if (!message.isNullOrEmpty()) message else response.message()
    }
}
