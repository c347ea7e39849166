/*
 * The four data-free states a page can be in: empty, showing content, error or loading. Each is a
 * singleton compared by identity.
 */
package com.weldaza.fma.core.domain

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
sealed class PageState {
    @StabilityInferred(parameters = 1)
    object EmptyState : PageState()

    @StabilityInferred(parameters = 1)
    object ContentState : PageState()

    @StabilityInferred(parameters = 1)
    object ErrorState : PageState()

    @StabilityInferred(parameters = 1)
    object LoadingPageState : PageState()
}
