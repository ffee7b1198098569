package app.compose.lifecycle

import Y.s_2
import Y.x0_2
import Zb.e_2
import androidx.lifecycle.LifecycleOwner

/**
 * Resolves the Compose UI `LocalLifecycleOwner` by reflection. When the getter carries the
 * [e_2] annotation, or the lookup fails, a composition local that throws on access is used instead.
 */
object LocalLifecycleOwnerHolder {
    /**
     * Any failure to load the class, find the getter or invoke it is caught here, so initializing
     * this object never throws and the fallback below is used instead.
     */
    private val owner: x0_2<LifecycleOwner> = runCatching {
        val androidCompositionCls =
            LifecycleOwner::class.java.classLoader!!
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")

        val getterMethod =
            androidCompositionCls.getMethod("getLocalLifecycleOwner")
        val hasDeprecation = getterMethod.annotations.any { annotation ->
            @Suppress("DEPRECATION")
            annotation is e_2
        }
        if (hasDeprecation) {
            null
        } else {
            // A null from this branch, or a result of another type that the cast rejects, also
            // falls through to the fallback.
            @Suppress("UNCHECKED_CAST")
            getterMethod.invoke(null) as? x0_2<LifecycleOwner>
        }
    }.getOrNull() ?: s_2.f(NoLifecycleOwnerProvider.instance)

    val lifecycleOwner: x0_2<LifecycleOwner>
        get() = owner

    private class NoLifecycleOwnerProvider private constructor() :
        Function0<LifecycleOwner> {
        override fun invoke(): LifecycleOwner {
            error("CompositionLocal LocalLifecycleOwner not present")
        }

        companion object {
            val instance = NoLifecycleOwnerProvider()
        }
    }
}
