/*
 * Use case that fetches the user's device calendars by delegating straight to the class
 * repository; it needs no input.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.core.domain.DeviceCalendar
import com.weldaza.fma.core.domain.UseCase
import app.datasource.ClassRepository

class GetUserCalendars(
    private val classRepositoryLegacy: ClassRepository,
) : UseCase<Unit, List<DeviceCalendar>> {

    override suspend fun invoke(param: Unit?): List<DeviceCalendar> =
        classRepositoryLegacy.getUserCalendars()
}
