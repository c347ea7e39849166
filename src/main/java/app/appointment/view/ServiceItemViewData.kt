/*
 * Carries one service's display data, including its category and default duration.
 */
package app.appointment.view

import com.weldaza.fma.core.domain.common.StandardIdDataModel

/**
 * Only description and staffSpecification may be null.
 */
data class ServiceItemViewData(
    val id: StandardIdDataModel,
    val name: String,
    val description: String?,
    val categoryId: Int,
    val defaultDuration: Int,
    val categoryName: String,
    val staffSpecification: List<String>?
)
