/*
 * Turns a submitted ClassEntity into two observable values for the booking status UI: whether the
 * booking control is visible, and which string resource describes the booking state. submitEntity
 * posts the entity into entityData, and both outputs derive from it. Observers receive those
 * outputs on the main thread.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.yogasenses.R

class BookingStatusViewModel : ViewModel() {
    private val entityData = MutableLiveData<ClassEntity>()

    val visibleData: LiveData<Boolean> = entityData.map { isVisible(it) }

    val messageData: MediatorLiveData<Int> = MediatorLiveData<Int>().apply {
        // Until an entity arrives, observers see the empty message resource.
        value = R.string.empty_message
        addSource(entityData) {
            updateMessage(this, it)
        }
    }

    private fun isVisible(classEntity: ClassEntity): Boolean {
        // The control is hidden once the class is waitlisted or booked; every other state,
        // including Disabled, stays visible.
        return classEntity.bookabilityState !is BookabilityState.Waitlisted &&
                classEntity.bookabilityState !is BookabilityState.Booked
    }

    private fun updateMessage(messageData: MediatorLiveData<Int>, classEntity: ClassEntity) {
        // Disabled maps to the waitlisting message, and any state not listed falls back to the
        // booking message.
        messageData.value = when (classEntity.bookabilityState) {
            is BookabilityState.Disabled -> R.string.waitlisting_for_user
            is BookabilityState.Waitlisted -> R.string.waitlisted_for_user
            is BookabilityState.Booked -> R.string.booked_for_user
            else -> R.string.booking_for_user
        }
    }

    fun submitEntity(entity: ClassEntity) {
        // postValue may be called from any thread; if several entities are posted before the main
        // thread runs, only the last one is delivered.
        entityData.postValue(entity)
    }
}
