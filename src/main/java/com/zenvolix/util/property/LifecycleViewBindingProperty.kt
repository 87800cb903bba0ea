package com.zenvolix.util.property

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

/**
 * A binding made on first read and kept until the owner's lifecycle (see getLifecycleOwner) is
 * destroyed; a read after that makes a binding that is not kept.
 */
abstract class LifecycleViewBindingProperty<R : Any, V : ViewBinding>(
    private val viewBinder: (R) -> V,
) : ViewBindingProperty<R, V> {

    private var viewBinding: V? = null

    protected abstract fun getLifecycleOwner(thisRef: R): LifecycleOwner

    override fun getValue(thisRef: R, property: KProperty<*>): V {
        // A cached binding is returned as is, so only one observer is added for each binding that
        // is kept.
        viewBinding?.let { return it }
        val lifecycle = getLifecycleOwner(thisRef).lifecycle
        val binding = viewBinder(thisRef)
        // A destroyed lifecycle never sends ON_DESTROY again, so keeping the binding then would
        // keep it forever; it is returned uncached instead.
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) clear()
            })
            viewBinding = binding
        }
        return binding
    }

    override fun clear() {
        viewBinding = null
    }
}
