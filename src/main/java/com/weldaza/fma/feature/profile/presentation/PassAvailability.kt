/*
 * Pairs an active flag with either the available pass itself or no pass at all.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.domain.PassEntity

sealed class PassAvailability(val isActive: Boolean) {
    data class Available(val active: Boolean, val passEntity: PassEntity) : PassAvailability(active)
    data class NotAvailable(val active: Boolean) : PassAvailability(active)
}
