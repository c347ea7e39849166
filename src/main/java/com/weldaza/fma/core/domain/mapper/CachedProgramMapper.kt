/*
 * Maps a cached service category to a ProgramSetting: the special category id becomes AutoPay, and
 * any other id becomes a SiteCategory.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.CachedServiceCategory
import com.weldaza.fma.core.domain.ProgramSetting
import com.galrelor.domain.ProgramType

fun CachedServiceCategory.toCachedProgram(): ProgramSetting {
    // For the auto-pay entry only the gym id is kept; the name and type are dropped.
    return when (this.categoryId) {
        // A category id of -99 stands for the auto-pay entry
        -99L -> ProgramSetting.AutoPay(this.gymId)
        else -> ProgramSetting.SiteCategory(
            id = this.categoryId,
            gymId = this.gymId,
            name = this.name,
            type = ProgramType.fromString(this.type)
        )
    }
}
