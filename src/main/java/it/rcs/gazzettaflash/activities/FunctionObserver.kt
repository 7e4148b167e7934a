/*
 * Equality and hashing follow the wrapped function rather than the wrapper, so two
 * FunctionObserver instances built around the same function are treated as equal.
 */
package it.rcs.gazzettaflash.activities

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function so it can be passed where an Observer is expected.
 */
class FunctionObserver<T>(private val function: (value : T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        this.function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Accepts any Observer that is also a FunctionAdapter, not just this class.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
