/*
 * Use case that rejects a null class list, then passes its classes, or an empty list if absent, to
 * addClassEvents with a null second argument.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import app.datasource.ClassRepository
import app.params3.ClassList

class RemoveClassesFromCalendar(
    private val classRepositoryLegacy: ClassRepository
) : UseCase<ClassList, Unit> {

    override suspend fun invoke(param: ClassList?) {
        if (param == null) throw IllegalArgumentException()
        classRepositoryLegacy.addClassEvents(param.classes.orEmpty(), null)
    }
}
