package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.core.domain.Calendar2
import com.weldaza.fma.core.domain.UseCase
import app.datasource.ClassRepository

class GetClasses2(
    private val classRepositoryLegacy: ClassRepository,
) : UseCase<Unit, List<Calendar2>> {

    /**
     * The parameter is ignored. Null and Unit both return the repository's classes.
     */
    override suspend fun invoke(param: Unit?): List<Calendar2> =
        classRepositoryLegacy.getUserCalendars()
}
