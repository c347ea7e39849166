/*
 * Suspends while feeding the fragment's view model presentation state into a
 * PresentationStateCollector.
 */
package com.weldaza.fma.feature.book

suspend fun ClassDetailFragment.collectPresentationState() {
    ClassDetailFragment.getViewModelOf(this).presentationState.collect(PresentationStateCollector(this))
}
