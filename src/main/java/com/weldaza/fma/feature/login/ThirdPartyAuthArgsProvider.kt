/*
 * Hands out a fragment's arguments Bundle on demand and throws IllegalStateException when the
 * fragment has none.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import androidx.fragment.app.Fragment

class ThirdPartyAuthArgsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return checkNotNull(fragment.arguments) {
            "Fragment $fragment has null arguments"
        }
    }
}
