/*
 * Cancellation states for a visit, each tied to a fixed integer value through ValueEnum. UNKNOWN
 * uses -1, outside the 0 to 3 range of the others.
 */
package com.weldaza.fma.feature.book.presentation.result

import common.ValueEnum

enum class VisitCancellationState : ValueEnum {
    CLASS_HAS_STARTED_OR_CANNOT_CANCEL_IN_CONSUMER_MODE {
        override val value: Int = 0
    },
    EARLY_CANCELLABLE {
        override val value: Int = 1
    },
    LATE_CANCELLABLE {
        override val value: Int = 2
    },
    VISIT_ALREADY_CANCELLED {
        override val value: Int = 3
    },
    UNKNOWN {
        override val value: Int = -1
    }
}
