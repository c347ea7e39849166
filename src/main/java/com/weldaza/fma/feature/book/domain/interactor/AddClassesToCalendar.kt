/*
 * Creates calendar events for the given classes in the given calendar. When the count read from
 * the preferences store is positive, it is applied as a reminder time in minutes to the new event
 * ids. The ids are returned in either case.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.params3.CalendarClassesParam
import com.weldaza.fma.core.domain.SuspendUseCase
import app.datasource.ClassRepository
import app.booking.settings.PreferencesStore

class AddClassesToCalendar(
    private val classRepositoryLegacy: ClassRepository,
    private val userSettingsStorage: PreferencesStore,
) : SuspendUseCase<CalendarClassesParam, List<Long>> {

    override suspend fun invoke(param: CalendarClassesParam?): List<Long> {
        if (param == null) throw IllegalArgumentException()
        val ids = classRepositoryLegacy.addClassEventsToCalendar(
            calendarId = param.calendarId,
            classes = param.classes,
            userFirstName = param.userFirstName
        )

        val calendarExpiration = userSettingsStorage.getCount()
        // A value of zero or less skips the reminder update.
        if (calendarExpiration > 0) {
            classRepositoryLegacy.updateReminders(
                reminderTimeInMinutes = calendarExpiration,
                calendarEventIds = ids
            )
        }
        return ids
    }
}
