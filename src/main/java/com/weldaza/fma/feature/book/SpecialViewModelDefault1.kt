package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class SpecialViewModelDefault1(
    private val callbacks: ComponentCallbacks,
) : () -> ViewModelOwner {
    // The component is the store owner and, where it can be, the saved-state owner too.
    override fun invoke(): ViewModelOwner {
        // The cast throws ClassCastException if the component is not a ViewModelStoreOwner;
        // without saved-state support, null is passed.
        return ViewModelOwner.from(
            (callbacks) as ViewModelStoreOwner,
            if ((callbacks) is SavedStateRegistryOwner) callbacks else null
        )
    }
}
