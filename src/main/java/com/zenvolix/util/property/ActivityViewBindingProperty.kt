/*
 * Uses the activity itself as the lifecycle owner that LifecycleViewBindingProperty needs for an
 * activity's view binding.
 */
package com.zenvolix.util.property

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

internal class ActivityViewBindingProperty<A : ComponentActivity, V : ViewBinding> (
    viewBinder: (A) -> V,
) : LifecycleViewBindingProperty< A, V >( viewBinder ) {

    override fun getLifecycleOwner( thisRef: A ): LifecycleOwner = thisRef
}
