package com.weldaza.fma.feature.profile.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.weldaza.fma.core.functional.ClearableSingleLiveEvent

/**
 * ViewModel for managing profile refresh operations.
 */
class ProfileRefreshViewModel : ViewModel() {

    private val pendingRefreshes = ClearableSingleLiveEvent<Set<RefreshPageType>>()

    /**
     * Holds the set of [RefreshPageType] to be refreshed when the current
     * profile view is shown.
     */
    val refreshPages: LiveData<Set<RefreshPageType>?> = pendingRefreshes

    /**
     * Remove a page from the pending refresh list.
     *
     * @param pageToUpdate The [RefreshPageType] to remove from the pending refresh list.
     */
    fun removePage(pageToUpdate: RefreshPageType) {
        // This copies the current set before removing, so the previously published set is never
        // mutated. A null value becomes an empty set, and the set is republished even when the
        // page was absent.
        pendingRefreshes.value = pendingRefreshes.value?.toMutableSet()
            ?.apply { remove(pageToUpdate) } ?: emptySet()
    }

    /**
     * Handles a refresh event by marking the profile schedule as needing refresh.
     * If there is no pending set yet, a set holding only the profile schedule is published.
     *
     * @param refreshType The type of refresh event that has occurred.
     */
    fun onRefreshEvent(refreshType: RefreshEventType) {
        // Both event types mark the same page. Any existing pending pages are kept, because the
        // page is added to a fresh copy.
        when (refreshType) {
            RefreshEventType.USER_CHANGED -> {
                pendingRefreshes.value = pendingRefreshes.value?.toMutableSet()?.apply {
                    add(RefreshPageType.PROFILE_SCHEDULE)
                } ?: setOf(RefreshPageType.PROFILE_SCHEDULE)
            }
            RefreshEventType.BOOKING_UPDATED -> {
                pendingRefreshes.value = pendingRefreshes.value?.toMutableSet()?.apply {
                    add(RefreshPageType.PROFILE_SCHEDULE)
                } ?: setOf(RefreshPageType.PROFILE_SCHEDULE)
            }
        }
    }
}
