/*
 * Exposes the appendDistanceToLocation extension as a suspending object call, passing the class
 * entity, distance interactor and cache straight through and returning its result.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.appendDistanceToLocation
import app.datasource.LocationCache
import com.weldaza.fma.feature.location.domain.interactor.GetDistanceToLocation

/**
 * Callable reference to [appendDistanceToLocation], used by the book module.
 */
internal object AppendDistanceToLocationRef {
    /**
     * Because invoke is suspend, it can only be called from a coroutine or another suspend
     * function.
     */
    suspend operator fun invoke(
        classEntity: ClassEntity,
        location: GetDistanceToLocation,
        repository: LocationCache
    ): ClassEntity = classEntity.appendDistanceToLocation(location, repository)
}
