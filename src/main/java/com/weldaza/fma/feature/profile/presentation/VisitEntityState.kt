/*
 * A visit slot for a given direction either holds a visit entity with loading flags for its two
 * actions, or is empty.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection

sealed class VisitEntityState(val direction: VisitEntityDirection) {

    data class Available(
        val entity: VisitEntity,
        var primaryActionLoading: Boolean = false,
        var secondaryActionLoading: Boolean = false,
        private val availableDirection: VisitEntityDirection
    ) : VisitEntityState(availableDirection)

    data class Empty(private val emptyDirection: VisitEntityDirection) :
        VisitEntityState(emptyDirection)
}
