package com.weldaza.fma.feature.book

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the dalrono cart collectors of the fragment.
 */
internal fun CoroutineScope.launchDalronoCartCollectors(fragment: ClassDetailFragment) {
    // Collect Cart state
    launch { fragment.collectDalronoCartState() }
    // Collect presentation state
    launch { fragment.collectPresentationState() }
}
