/*
 * Builds the Koin ViewModelOwner on demand from the given callbacks, for use as the owner factory
 * when the dialog's view model is resolved.
 */
package com.weldaza.fma.feature.reviews

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * Default owner for the view model of ReviewDetailsDialog.
 */
class ReviewDetailsDialogViewModelOwner(private val callbacks: ComponentCallbacks) :
    Function0<ViewModelOwner> {
    override fun invoke() =
        resolve()

    /**
     * The cast throws unless the callbacks are a ViewModelStoreOwner; the saved-state owner is
     * optional and becomes null when absent.
     */
    private fun resolve() =
        ViewModelOwner.from(
            callbacks as ViewModelStoreOwner,
            callbacks as? SavedStateRegistryOwner
        )
}
