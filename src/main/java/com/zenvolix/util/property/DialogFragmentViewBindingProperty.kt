/*
 * Picks the lifecycle owner for a dialog fragment's view binding. A fragment shown as a dialog is
 * its own owner. Otherwise the owner is the fragment's view lifecycle owner, which requires an
 * existing view.
 */
package com.zenvolix.util.property

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

internal class DialogFragmentViewBindingProperty<F : DialogFragment, V : ViewBinding> (
    viewBinder: (F) -> V,
) : LifecycleViewBindingProperty< F, V >( viewBinder ) {
    
    override fun getLifecycleOwner( thisRef: F ): LifecycleOwner =
        if ( thisRef.showsDialog ) thisRef
        else try {
            thisRef.viewLifecycleOwner
        } catch ( e: IllegalStateException ) {
            throw IllegalStateException(
                "Fragment doesn't have view associated with it or the view has been destroyed" )
        }
}
