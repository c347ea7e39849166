/*
 * Builds a gym's program settings from a service category response. Livestream categories are
 * skipped, and one AutoPay entry is appended when hasAutoPays is true.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.GetServiceCategoryResponse
import com.weldaza.fma.core.domain.ProgramSetting
import com.galrelor.domain.ProgramType

fun GetServiceCategoryResponse.toServiceCategories(gymId: Long): List<ProgramSetting> {

    return buildList {
        // 1. Map the standard categories, skipping livestream ones
        categories?.forEach { dto ->
            if (dto.livestreamEnabled == true || dto.lorrenorLivestreamEnabled == true) return@forEach

            // Missing fields fall back to id 0, an empty name and type "other".
            add(
                ProgramSetting.SiteCategory(
                    id = dto.id?.toLong() ?: 0L,
                    gymId = gymId,
                    name = dto.name ?: "",
                    type = ProgramType.fromString(dto.type ?: "other")
                )
            )
        }

        // 2. Handle the Autopay business rule
        if (hasAutoPays == true) {
            // This is added after the loop, so when present the AutoPay entry is last.
            add(ProgramSetting.AutoPay(gymId))
        }
    }
}
