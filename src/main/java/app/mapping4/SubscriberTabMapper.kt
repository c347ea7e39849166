/*
 * Maps a remote SubscriberTab either to a cache entity tied to a site or to one of the Tab domain
 * variants.
 */
package app.mapping4

import com.weldaza.fma.core.data.cache.entities.SubscriberTabEntity
import com.weldaza.fma.core.data.remote.model.SubscriberTab
import com.weldaza.fma.core.domain.Tab

/**
 * Fields are copied as they are, including groupIds and tabData without defaults, with the
 * caller's siteId attached.
 */
fun SubscriberTab.toEntity(siteId: Long): SubscriberTabEntity {
    return SubscriberTabEntity(
        tabId = tabId,
        name = this.name,
        sortOrder = this.sortOrder,
        isReservation = this.isReservation,
        isEnrollment = this.isEnrollment,
        isAppointment = this.isAppointment,
        groupIds = groupIds,
        tabData = this.tabData,
        siteId = siteId,
    )
}

fun SubscriberTab.toTabDomain(): Tab {
    // Flags are checked in order, so a tab with both isReservation and isEnrollment set becomes
    // TabClasses, and a tab with none set becomes a TabLink.
    return when {
        this.isReservation -> {
            Tab.TabClasses(
                tabId = this.tabId,
                name = this.name,
                sortOrder = this.sortOrder,
                groupIds = this.groupIds.orEmpty(),
            )
        }

        this.isEnrollment -> {
            Tab.TabEnrollments(
                tabId = this.tabId,
                name = this.name,
                sortOrder = this.sortOrder,
                groupIds = this.groupIds.orEmpty(),
            )
        }

        this.isAppointment -> {
            Tab.TabAppointments(
                tabId = this.tabId,
                name = this.name,
                sortOrder = this.sortOrder,
                groupIds = this.groupIds.orEmpty(),
            )
        }

        else -> {
            // Only the link variant carries tabData, empty when null; the other variants carry
            // groupIds instead, also empty when null.
            Tab.TabLink(
                tabId = this.tabId,
                name = this.name,
                sortOrder = this.sortOrder,
                data = this.tabData.orEmpty(),
            )
        }
    }
}
