/*
 * Suspends while it collects the view model's cart signals, passing each one through
 * CartStateCollector.
 */
package com.weldaza.fma.feature.book

suspend fun ClassDetailFragment.collectCartState() {
    ClassDetailFragment.getViewModelOf(this).cartState.collect(CartStateCollector(this))
}
