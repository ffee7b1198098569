package app.network

/**
 * The outcome of one API call as the screens observe it: Success carries the body, Error the
 * message to show (and a body where the server sent one), Empty and Loading the state before the
 * answer.
 */
sealed class ApiResult<out T>(val data: T? = null, val message: String? = null) {
    class Success<out T>(data: T) : ApiResult<T>(data)
    class Error<out T>(message: String?, data: T? = null) : ApiResult<T>(data, message)
    class Empty<out T> : ApiResult<T>()
    class Loading<out T> : ApiResult<T>()
}
