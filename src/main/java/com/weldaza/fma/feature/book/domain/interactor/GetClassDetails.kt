/*
 * Loads one class entity by class and site ID through a suspending repository call.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.SuspendUseCase
import app.datasource.ClassRepository
import app.params3.GetClassDetailsParam

class GetClassDetails(
    private val classRepositoryLegacy: ClassRepository,
) : SuspendUseCase<GetClassDetailsParam, ClassEntity> {
    override suspend fun invoke(param: GetClassDetailsParam?): ClassEntity {
        // A null param throws IllegalArgumentException without calling the repository.
        return param?.let { classRepositoryLegacy.getClassDetails(it.classId, it.siteId) } ?: throw IllegalArgumentException()
    }
}
