/*
 * Converts gym info between the remote GymInfo and the WapLocationInfoEntity domain model in both
 * directions. It hands contacts, settings, live edit and promos to their own mappers.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.GymInfo
import com.weldaza.fma.core.domain.WapLocationInfoEntity

fun GymInfo.toGymInfoEntity(gymId: Int): WapLocationInfoEntity {
    val contactInfo = contacts.toContactInfo()
    val settings = settings.toDomainSettings()
    // this.settings is needed because the local settings val shadows the property. A null settings
    // object counts as live edit disabled.
    val fitmetrix = liveEdit.toLiveEditConfig(this.settings?.enableLiveEdit == true)
    val promos = promoGroups?.map { it.toDomain() } ?: emptyList()
    return WapLocationInfoEntity(gymId, siteId, siteLocationId, contactInfo, settings, fitmetrix, promos)
}

fun WapLocationInfoEntity.toGymInfo(): GymInfo {
    val contacts = contactInfo.toContacts(siteId = siteId, locationId = locationId)
    val settings = settings.toGymSettings(fitmetrixEntity = fitmetrixInfo)
    val liveEdit = fitmetrixInfo.toGymLiveEdit()
    val promos = promos.map { it.toRemote() }
    return GymInfo(contacts, settings, liveEdit, promos)
}
