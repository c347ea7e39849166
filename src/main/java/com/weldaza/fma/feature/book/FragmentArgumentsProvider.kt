/*
 * Supplies the fragment's arguments bundle, and fails with IllegalStateException naming the
 * fragment when there is none.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return checkNotNull(fragment.arguments) { "Fragment $fragment has null arguments" }
    }
}
