/*
 * Read-only delegate for view bindings; clear() lets an implementation release the binding it
 * holds.
 */
package com.zenvolix.util.property

import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

interface ViewBindingProperty<R, V : ViewBinding> : ReadOnlyProperty<R, V> {
    fun clear()
}
