/*
 * Adapts a one-argument function into a LiveData Observer that calls the function on each change.
 */
package com.valnoria.safedrink.subscriptionrentproduct.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Equality goes by the wrapped function, so two adapters around the same lambda match, and
     * hashCode uses that same function to stay consistent.
     */
    override fun equals(other: Any?): Boolean = when {
        other is Observer<*> && other is FunctionAdapter ->
            function == other.functionDelegate
        else -> false
    }

    override fun hashCode(): Int = function.hashCode()
}
