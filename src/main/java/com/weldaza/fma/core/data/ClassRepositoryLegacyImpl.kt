/*
 * Implements ClassRepository by fetching class details and payment status from ClassService,
 * mapping them to domain types, and passing calendar work to CalendarDataSource. Class details go
 * through fetchClassDetailsFromNetwork, which upserts the instructor's staff record into StaffDao
 * as a side effect before returning. The Flow-returning fetch methods wrap the suspend calls in
 * cold flows that emit one value per collection. The calendar methods turn ClassEntity lists into
 * calendar events using the user's first name and return whatever the calendar source returns.
 */
package com.weldaza.fma.core.data

import app.calendar2.CalendarDataSource
import app.booking.mapper.toLabeledValues
import com.weldaza.fma.core.data.cache.StaffDao
import com.weldaza.fma.core.domain.DeviceCalendar
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.ClassPaymentStatusType
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.fma.core.domain.mapper.toPaymentStatusType
import com.weldaza.fma.core.domain.mapper.toCalendarEvents
import com.weldaza.fma.core.domain.mapper.toDomainClass
import app.datasource.ClassRepository
import app.datasource.FetchPolicy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger
import app.cache.mapping.toEntity
import service.ClassService

class ClassRepositoryLegacyImpl(
    private val classServiceLegacy: ClassService,
    private val calendarService: CalendarDataSource,
    private val staffDao: StaffDao,
): ClassRepository {

    /**
     * Every call in this class leaves skipCache at its default of false, so each fetch of class
     * details also writes the instructor's staff record, with the site id passed to toEntity as a
     * string.
     */
    private suspend fun fetchClassDetailsFromNetwork(
        classId: Long,
        siteId: Long,
        skipCache: Boolean = false
    ): ClassEntity {
        val legacyClassType = classServiceLegacy.classInformation(classId, siteId)
        val domainClass = legacyClassType.toDomainClass()

        // Cache the instructor's staff record.
        if (!skipCache) {
            // The type checks smart-cast instructor so that staff can be read. Only the Named and
            // Substitute roles reach StaffDao, and any other StaffRole leaves the cache untouched.
            if (domainClass.instructor is StaffRole.Named) {
                domainClass.instructor.staff.toEntity(siteId.toString())
                    .apply {
                        staffDao.upsert(this)
                    }
            } else if (domainClass.instructor is StaffRole.Substitute) {
                domainClass.instructor.staff.toEntity(siteId.toString())
                    .apply {
                        staffDao.upsert(this)
                    }
            }
        }


        return domainClass
    }

    /**
     * When skipCache is false, the only side effect is a debug log. The mapped status is returned
     * whether or not skipCache is set.
     */
    private suspend fun fetchClassPaymentStatusFromNetwork(
        classId: Long,
        subscriberId: Long,
        skipCache: Boolean = false
    ): ClassPaymentStatusType {
        val result = classServiceLegacy.paymentStatus(classId, subscriberId)
        val domainResult = result.toPaymentStatusType()

        // Caching of the payment status is not implemented yet.
        if (!skipCache){
            Logger.d("Class Cache not implemented")
        }

        return domainResult
    }

    override suspend fun getUserCalendars(): List<DeviceCalendar> {
        return calendarService.loadCalendars().toLabeledValues()
    }

    /**
     * The classes are converted with userFirstName, and the Int result of the calendar source call
     * is returned unchanged.
     */
    override suspend fun addClassEvents(classes: List<ClassEntity>, userFirstName: String?): Int {
        return calendarService.deleteEvents(classes.toCalendarEvents(userFirstName))
    }

    override suspend fun updateReminders(
        reminderTimeInMinutes: Int,
        calendarEventIds: List<Long>
    ) : List<Long>{
        return calendarService.insertReminders(reminderTimeInMinutes, calendarEventIds)
    }

    override fun fetchClassDetails(
        classId: Long,
        subscriberId: Long,
        source: FetchPolicy,
    ): Flow<ClassEntity?> {
        // The flow is cold, so each collector triggers a fresh network fetch and gets exactly one
        // emission. Any exception from the service reaches the collector.
        return flow {
            emit(
                getClassDetails(
                    classId,
                    subscriberId,
                    source
                )
            )
        }
    }

    override fun fetchClassPaymentStatus(
        classId: Long,
        subscriberId: Long,
        source: FetchPolicy,
    ): Flow<ClassPaymentStatusType?> {
        // `source` is not used; the status is always fetched from the network.
        return flow {
            emit(
                fetchClassPaymentStatusFromNetwork(
                    classId,
                    subscriberId
                )
            )
        }
    }

    override suspend fun getClassDetails(
        classId: Long,
        subscriberId: Long,
        source: FetchPolicy,
    ): ClassEntity? {
        // `source` is not used; the class is always fetched from the network.
        return fetchClassDetailsFromNetwork(
            classId,
            subscriberId
        )
    }

    override suspend fun addClassEventsToCalendar(
        calendarId: Long,
        classes: List<ClassEntity>,
        userFirstName: String?
    ): List<Long> {
        // This writes to the given calendarId and returns the ids produced by insertEvents, which
        // can then be passed to updateReminders.
        return calendarService.insertEvents(calendarId, classes.toCalendarEvents(userFirstName))
    }
}
