/*
 * Describes one appointment service with its service group, default duration and online-booking
 * flag. The description and staff specification may be null.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

import com.weldaza.fma.core.domain.common.StandardIdDataModel

data class AppointmentService(
    val id: StandardIdDataModel,
    val name: String,
    val description: String?,
    val defaultDuration: Int,
    val bookableOnline: Boolean,
    val serviceGroupId: StandardIdDataModel,
    val serviceGroupName: String,
    val staffSpecification: List<String>?
)
