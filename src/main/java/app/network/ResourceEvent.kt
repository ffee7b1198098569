package app.network

/**
 * A LiveData value that is handed out once: the first read, under any of the names callers use,
 * returns the content and later reads return null, so a screen that observes again after a
 * configuration change does not act twice.
 */
open class ResourceEvent<out T>(private val value: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return value
    }

    fun getContent(): T? = getContentIfNotHandled()

    fun getIfNotHandled(): T? = getContentIfNotHandled()

    fun consume(): T? = getContentIfNotHandled()

    fun getNonEmptyHandledResult(): T? = getContentIfNotHandled()

    /** The typed form `consumeContent<ApiResult<*>>()` the support screen calls. */
    @Suppress("UNCHECKED_CAST")
    fun <R> consumeContent(): R? = getContentIfNotHandled() as R?

    @get:JvmName("content")
    val content: T? get() = getContentIfNotHandled()

    @get:JvmName("data")
    val data: T? get() = getContentIfNotHandled()

    @get:JvmName("contentIfNotHandled")
    val contentIfNotHandled: T? get() = getContentIfNotHandled()
}

/** The typed form `getContentIfNotHandled<ApiResult<X>?>()` some screens call. */
@Suppress("UNCHECKED_CAST")
fun <R> ResourceEvent<*>.getContentIfNotHandled(): R = getContentIfNotHandled() as R
