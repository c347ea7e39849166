package com.weldaza.fma.feature.authentication.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.ProductFlags

/**
 * Whether multi-location selection is enabled by both its development and its product flag.
 */
@StabilityInferred(parameters = 1)
object MultiLocationSelectionFlag : ParamResultFunction<Unit, Boolean> {
    override fun invoke(param: Unit?): Boolean {
        // Both flags must be on. Short-circuiting skips reading the product flag when the
        // development flag is off.
        return DevelopmentFlags.MULTI_LOCATION_SELECTION_P0.isEnabled() && ProductFlags.MULTI_LOCATION_P0.isEnabled()
    }
}
