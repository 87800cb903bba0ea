/*
 * Builds the view binding with viewBinder on the first read and returns that instance until
 * clear() drops it. The read after clear() builds a new binding.
 */
package com.zenvolix.util.property

import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

class LazyViewBindingProperty<R : Any, V : ViewBinding> (
    private val viewBinder: (R) -> V,
) : ViewBindingProperty< R, V > {

    private var viewBinding: V? = null

    override fun getValue( thisRef: R, property: KProperty<*> ): V {
        viewBinding?.let { return it }
        
        val binding = viewBinder( thisRef )
        viewBinding = binding
        return binding
    }

    override fun clear() {
        viewBinding = null
    }
}
