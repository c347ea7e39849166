/*
 * Exposes the name of a submitted ClassLocation2 as titleData. postBookingText returns that same
 * LiveData instance, so both always carry identical text.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.weldaza.fma.core.domain.ClassLocation2

class ClassTitleViewModel : ViewModel() {

    private val entityData = MutableLiveData<ClassLocation2>()

    val titleData: LiveData<String> = entityData.map {
        mapToTitle(it)
    }

    /** The studio's name, as the class header's footer shows it. */
    val postBookingText: LiveData<String> get() = titleData

    private fun mapToTitle(classLocation: ClassLocation2): String =
        classLocation.name

    fun submitEntity(entity: ClassLocation2) {
        // postValue delivers on the main thread; rapid submissions before delivery keep only the
        // last.
        entityData.postValue(entity)
    }
}
