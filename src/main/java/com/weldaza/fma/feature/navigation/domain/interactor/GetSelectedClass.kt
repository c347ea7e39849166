/*
 * Exposes the class held by the current CurrentItemStore entry, as a Flow from invoke or a
 * one-shot read from asSuspending; both give null whenever that entry is not a ClassNavEntry.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.datasource.CurrentItemStore
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetSelectedClass(
    private val history: CurrentItemStore
): FlowUseCase<Unit, ClassEntity?> {
    override operator fun invoke(param: Unit?): Flow<ClassEntity?> {
        return history.observeCurrent().map {
            (it as? ClassNavEntry)?.classEntity
        }
    }

    suspend fun asSuspending(): ClassEntity? {
        val value = history.getCurrent()
        return (value as? ClassNavEntry)?.classEntity
    }
}
