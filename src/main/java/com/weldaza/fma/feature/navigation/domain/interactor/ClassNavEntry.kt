/*
 * Wraps a class entity as a sync item keyed by its location's name, read once at construction;
 * refreshing saves the entity through the store and returns the store's gym-selection parameter.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.core.domain.ClassEntity
import app.datasource.EntityStore
import app.datasource.SyncItem
import requestparams.SelectGymParam

data class ClassNavEntry(
    val classEntity: ClassEntity,
    private val mapper: EntityStore<ClassEntity>,
) : SyncItem {

    private val displayName = classEntity.location.name

    override suspend fun refresh(): SelectGymParam = mapper.save(classEntity)
    override val id: String
        get() = displayName
}
