/*
 * Reports whether the MPNS notifications development flag is enabled, ignoring the parameter.
 */
package com.weldaza.fma.feature.authentication.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.core.flags.DevelopmentFlags

/**
 * Exposes the MPNS notifications development flag.
 */
@StabilityInferred(parameters = 1)
object MpnsNotificationsFlag : ParamResultFunction<Unit, Boolean> {
    override fun invoke(param: Unit?): Boolean {
        // Nothing is cached, so each call reflects the flag's current state.
        return DevelopmentFlags.MPNS_NOTIFICATIONS.isEnabled()
    }
}
