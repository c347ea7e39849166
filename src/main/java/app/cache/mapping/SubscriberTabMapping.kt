package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.SubscriberTabEntity
import com.weldaza.fma.core.domain.Tab

/** The cached tab back as its domain tab, by the same rules as the network tab's mapping. */
fun SubscriberTabEntity.toDomain(): Tab = when {
    isReservation -> Tab.TabClasses(tabId = tabId, name = name, sortOrder = sortOrder, groupIds = groupIds.orEmpty())
    isEnrollment -> Tab.TabEnrollments(tabId = tabId, name = name, sortOrder = sortOrder, groupIds = groupIds.orEmpty())
    isAppointment -> Tab.TabAppointments(tabId = tabId, name = name, sortOrder = sortOrder, groupIds = groupIds.orEmpty())
    else -> Tab.TabLink(tabId = tabId, name = name, sortOrder = sortOrder, data = tabData.orEmpty())
}
