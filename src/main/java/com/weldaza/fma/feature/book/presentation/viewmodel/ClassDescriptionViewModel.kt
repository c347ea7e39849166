/*
 * Maps a submitted ClassEntity to ClassDescriptionData, stripping HTML from the prerequisite notes
 * and turning blank texts into null. The entity is posted, so descriptionData receives it only
 * once the main thread delivers it. The mapped value exists only while the LiveData has an active
 * observer.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.weldaza.fma.core.domain.ClassEntity

class ClassDescriptionViewModel : ViewModel() {

    private val classEntityData = MutableLiveData<ClassEntity>()

    val descriptionData: LiveData<ClassDescriptionData> = classEntityData.map {
        mapToDescription(it)
    }

    fun hasDescription(): Boolean {
        // Only the prerequisite notes are checked, not the description. This returns false while
        // no mapped value exists yet.
        return descriptionData.value?.prerequisiteNotes != null
    }

    fun submitClassEntity(classEntity: ClassEntity) {
        classEntityData.postValue(classEntity)
    }

    private fun mapToDescription(classEntity: ClassEntity): ClassDescriptionData =
        ClassDescriptionData(
            prerequisiteNotes = HtmlCompat.fromHtml(classEntity.prerequisiteNotes, 0, null, null)
                .toString()
                .takeIf { it.isNotBlank() },
            description = classEntity.description.takeIf { it.isNotBlank() }
        )
}
