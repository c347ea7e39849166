/*
 * Keeps one welcome-message entity in LiveData and derives its title and subtitle from it, so
 * screens observe the two labels and callers only push a whole entity.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.weldaza.fma.core.domain.HomeEntity

/**
 * Holds the welcome message for Home and exposes its labels.
 */
class EntityLabelsViewModel : ViewModel() {
    val entity = MutableLiveData<HomeEntity.WelcomeMessageEntity>()
    /**
     * Both labels are derived from the entity and update together whenever a new entity is set;
     * they run only while observed.
     */
    val subtitle: LiveData<String> = entity.map { it.body }
    val title: LiveData<String> = entity.map { it.title }

    /**
     * postValue may be called from any thread; if several entities are posted before the main
     * thread handles them, only the last one reaches observers.
     */
    fun setEntity(entity: HomeEntity.WelcomeMessageEntity) = this.entity.postValue(entity)
}
