/*
 * Adapts a plain function into an androidx.lifecycle Observer that passes each changed value on to
 * that function.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ListenUiObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    /**
     * Exposing the wrapped function lets equals and hashCode compare adapters by the function they
     * carry rather than by object identity.
     */
    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    // Any observer adapter wrapping the same function counts as equal
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any?) {
        this.function(t)
    }
}
