/*
 * Records a selected class as the current navigation item by wrapping its class entity, together
 * with the entity store, in a ClassNavEntry.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.datasource.CurrentItemStore
import app.datasource.EntityStore
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.book.presentation.ClassDetailData

class BookNavigationHandler(
    private val history: CurrentItemStore,
    private val mapper: EntityStore<ClassEntity>,
): SuspendUseCase<ClassDetailData?, Unit>{
    override suspend fun invoke(value: ClassDetailData?) {
        // A null value does nothing, so the current item stays as it was.
        value?.let { history.setCurrent(ClassNavEntry(it.classEntity, mapper)) }
    }
}
